/*
 * Fetches logo material data with POST requests and passes the results to a JCTResponseListener.
 * The industry list call filters the response before returning it. The paged logo call sends the
 * page, limit, industry id and category id from PageLogoRequestParam as request parameters and
 * returns the response body as it is. Both calls pass failures to onError with the response's
 * error message.
 */
package com.melbebex.print.draw.module.logo

import com.melbebex.print.draw.Constant
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

object LogoRequest {

    fun getIndustryCategoryList(jcResponseListener: JCTResponseListener<ArrayList<IndustryCategoryBean>>) {
        DokitOkGo.post<ArrayList<IndustryCategoryBean>>(Constant.MATERIAL_INDUSTRY_CATEGORY_LIST).execute(object :
            JsonCallback<ArrayList<IndustryCategoryBean>>() {
            override fun onSuccess(response: Response<ArrayList<IndustryCategoryBean>>) {
                val list = ArrayList<IndustryCategoryBean>()
                response.body().forEach {
                    // Industries whose cat list is empty are dropped, so a response of three
                    // industries where one has no categories gives the listener a two-element
                    // list.
                    if (it.cat.isNotEmpty()) {
                        list.add(it)
                    }
                }
                jcResponseListener.onSuccess(list)
            }

            override fun onError(response: Response<ArrayList<IndustryCategoryBean>>) {
                jcResponseListener.onError(response.errorMessage())
            }
        })
    }

    /**
     * Each field of param goes out as its own request parameter, under the key shown.
     */
    fun getLogoList(param: PageLogoRequestParam, jcResponseListener: JCTResponseListener<PageLogoResponseData>) {
        DokitOkGo.post<PageLogoResponseData>(Constant.MATERIAL_LIB_PAGE)
            .params("page", param.page)
            .params("limit", param.limit)
            .params("materialIndustryId",param.materialIndustryId)
            .params("materialCategoryId",param.materialCategoryId)
            .execute(object : JsonCallback<PageLogoResponseData>() {

                override fun onSuccess(response: Response<PageLogoResponseData>) {
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: Response<PageLogoResponseData>) {
                    jcResponseListener.onError(response.errorMessage())
                }
            })
    }
}
