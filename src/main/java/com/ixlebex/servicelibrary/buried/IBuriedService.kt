/*
 * Tracking service that saves event data by code, click flag and optional fields.
 */
package com.ixlebex.servicelibrary.buried

import java.util.HashMap

/**
 * 埋点service 保存和更新数据
 */
interface IBuriedService {
    fun saveEventData(code: String, isClick : Boolean, map: HashMap<String, String>?)

}
