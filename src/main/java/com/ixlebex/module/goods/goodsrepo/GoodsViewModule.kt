/*
 * Holds the state of a goods list screen: pages cached per type id, a search result list and a
 * selection list, all exposed as LiveData. getGoodsList asks JCGoodsManager for a page and puts
 * the reply either in the search list or in the per-type map. It also sets currentType and
 * currentSearchKey, which later decide which list selectAll and deleteGoods act on. Methods that
 * change a held collection in place then assign the same value again so observers are notified.
 */
package com.ixlebex.module.goods.goodsrepo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.ToastUtils
import melon.south.com.baselibrary.local.module.GoodsBean
import melon.south.com.storelibrary.bean.GoodsPreviewBean
import unnamed.JCGoodsManager

class GoodsViewModule : ViewModel() {
    /**
     * The key is the type id passed to getGoodsList, with -1 meaning all types; each entry keeps
     * only the last page received for that type, so loading page 2 replaces page 1.
     */
    var goodsList: MutableLiveData<HashMap<Int, GoodsPreviewBean>> = MutableLiveData()
    var selectList: MutableLiveData<ArrayList<GoodsBean>> = MutableLiveData(ArrayList())
    var searchList: MutableLiveData<ArrayList<GoodsBean>> = MutableLiveData(ArrayList())
    /**
     * Stays -1 until a non-search load picks a type; search loads leave it unchanged.
     */
    var currentType = -1
    var currentSearchKey = ""

    fun isCurrentTotal(): Boolean {
        return currentType == -1
    }

    /**
     * type -1为全部类型
     */
    fun getGoodsList(isSearch: Boolean = false, typeId: Int = -1, pageNo: String, pageSize: String, searchKey: String = "") {
        if (!isSearch) {
            currentType = typeId
            currentSearchKey = ""
        }
        // This runs in both modes, so a non-search call with the default searchKey leaves the key
        // blank, which makes selectAll use the per-type map.
        currentSearchKey = searchKey
        JCGoodsManager.getUserGoodsList(
            pageNo, pageSize,
            searchKey, typeId,
            object : JCTResponseListener<GoodsPreviewBean> {
                override fun onSuccess(body: GoodsPreviewBean) {
                    if (isSearch) {
                        searchList.value = body.list as ArrayList<GoodsBean>?
                    } else {
                        // An existing map is updated in place and set again to trigger observers;
                        // otherwise a new map holding just this entry is created.
                        goodsList.value.apply {
                            if (this != null) {
                                this[typeId] = body
                                goodsList.value = this
                            } else {
                                val map = hashMapOf<Int, GoodsPreviewBean>()
                                map[typeId] = body
                                goodsList.value = map
                            }
                        }
                    }
                }

                override fun onError(message: String) {
                    ToastUtils.showToast(message)
                    if (isSearch) {
                        searchList.value = arrayListOf()
                    } else {
                        // On a failed type load the whole cache is replaced by an empty map,
                        // including entries for other types.
                        goodsList.value = hashMapOf()
                    }
                }
            })
    }

    //删除选中的标签
    fun deleteGoods(deleteList: ArrayList<GoodsBean>) {
        goodsList.value?.get(currentType)?.list?.removeAll(deleteList)
        // Setting the same instance again is what tells observers about the in-place removal.
        goodsList.value = goodsList.value
    }

    //全选
    fun selectAll() {
        // The prior selection is dropped first only on the all-types view; for a single type it is
        // kept and the new items are toggled against it.
        if (isCurrentTotal()) {
            selectList.value?.clear()
        }
        if (currentSearchKey.isBlank()) {
            goodsList.value?.apply {
                this[currentType]?.list?.let { addSelect(it as ArrayList<GoodsBean>) }
            }
        } else {
            searchList.value?.let { addSelect(it) }
        }
    }

    //全不选
    fun unSelectAll() {
        selectList.value.apply {
            this?.clear()
            selectList.value = this
        }
    }

    //添加选中的集合
    fun addSelect(goodsList: ArrayList<GoodsBean>) {
        //如果当前选中集合为null，将当前集合拷贝并赋值，不再改变原集合
        if (selectList.value == null) {
            selectList.value = arrayListOf<GoodsBean>().apply {
                addAll(goodsList)
            }
        } else {
            //判断当前是否全选了，全选过则反向去选，否则追加集合
            selectList.apply {
                // This works as a toggle: if every passed item is already selected, all are
                // removed; otherwise all are appended. For example, selected [a,b] with [a,b]
                // gives [], while selected [a] with [a,b] gives [a,a,b].
                if (this.value?.containsAll(goodsList)!!) {
                    this.value?.removeAll(goodsList)
                } else {
                    this.value?.addAll(goodsList)
                }
                this.value = this.value
            }
        }
    }

    //添加选中的标签
    fun addSelect(goods: GoodsBean) {
        // Because this goes through the toggle, passing an already-selected item deselects it.
        addSelect(arrayListOf(goods))
    }

    //移除选中的集合
    fun removeSelect(goodsList: ArrayList<GoodsBean>) {
        selectList.apply {
            this.value?.removeAll(goodsList)
            this.value = this.value
        }
    }

    //移除选中的标签
    fun removeSelect(goods: GoodsBean) {
        removeSelect(arrayListOf(goods))
    }

    //清除选中集合
    fun clearSelect() {
        // Unlike unSelectAll, this sets a fresh empty list instead of clearing in place, so a list
        // an observer received earlier keeps its contents.
        selectList.value = arrayListOf()
    }
}
