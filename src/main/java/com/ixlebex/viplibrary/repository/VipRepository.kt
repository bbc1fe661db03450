/*
 * Caches the VIP package from VipService in process-wide fields and passes it to callers through a
 * listener. Each getter starts a fetch only when its own cached field is null. On success it
 * parses the body with Gson and sets both fields, so either getter can later answer from the
 * cache. Request or parse failures give the listener null.
 */
package com.ixlebex.viplibrary.repository

import com.blankj.utilcode.util.GsonUtils
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.viplibrary.bean.VipBean
import com.ixlebex.viplibrary.bean.VipPackageDTO
import com.ixlebex.viplibrary.service.VipService

object VipRepository {
    /**
     * Taken from vipPackageDTO; stays null if the parsed package has no tier, so getVipBean
     * fetches again next time.
     */
    var vipBean:VipBean? = null
    var vipPackageDTO:VipPackageDTO? = null
    fun getVipBean(listener:(VipBean?) ->Unit){
        if(vipBean== null){
            VipService.fetchVipBean(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        // A parse exception skips the assignment, leaving the cache as it was.
                        vipPackageDTO = GsonUtils.fromJson(response.body(),VipPackageDTO::class.java)
                        vipBean = vipPackageDTO?.vipPackageDTO
                        listener.invoke(vipBean)
                    }catch (e:Exception){
                        e.printStackTrace()
                        listener.invoke(null)
                    }

                }

                override fun onError(response: Response<String>) {
                    listener.invoke(null)
                }
            })
        }else{
            // Answers synchronously, unlike the fetch path.
            vipBean?.let { listener.invoke(it) }
        }
    }
    /**
     * Shares the fetch and parsing with getVipBean but caches on vipPackageDTO instead.
     */
    fun getVipPackageDTO(listener:(VipPackageDTO?) ->Unit){
        if(vipPackageDTO == null){
            VipService.fetchVipBean(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        vipPackageDTO = GsonUtils.fromJson(response.body(),VipPackageDTO::class.java)
                        vipBean = vipPackageDTO?.vipPackageDTO
                        listener.invoke(vipPackageDTO)
                    }catch (e:Exception){
                        e.printStackTrace()
                        listener.invoke(null)
                    }

                }

                override fun onError(response: Response<String>) {
                    listener.invoke(null)
                }
            })
        }else{
            vipPackageDTO?.let { listener.invoke(it) }
        }
    }
}
