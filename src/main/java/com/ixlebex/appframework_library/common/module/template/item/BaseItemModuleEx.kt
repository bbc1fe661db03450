/*
 * Base model of a template item: position, size, layer, rotation, lock and mirror state. isEdit
 * compares this item with another and returns true at the first difference it finds. Each subclass
 * shown calls it first, then checks its own fields. The JSONField names fix the serialized keys
 * exactly as written.
 */
package com.ixlebex.appframework_library.common.module.template.item

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable
import kotlin.math.abs

open class BaseItemModuleEx :Serializable{
    var id = ""
    var type = ""
    var x = 0f
    var y = 0f
    var width = 0f
    var height = 0f
    var zIndex = 0
    var rotate = 0
    var hasVipRes = false
    @JSONField(name = "isOpenMirror")
    var isOpenMirror = false
    var mirrorId = ""

    @JSONField(name = "isLock")
    var isLock = 0

    /**
     * 这个元素是否被编辑过
     * @param compareItemModuleEx BaseItemModuleEx
     * @return Boolean
     */
    open fun isEdit(compareItemModuleEx: BaseItemModuleEx): Boolean {
        // Positions count as changed only from 0.3 apart, so x 10.0 against 10.2 counts as
        // unchanged.
        if (abs(compareItemModuleEx.x - x) >= 0.3f){
            return true
        }
        if (abs(compareItemModuleEx.y - y) >= 0.3f){
            return true
        }
        if (abs(compareItemModuleEx.width - width) >= 0.3f && abs(compareItemModuleEx.height - height)>= 0.3f){
            return true
        }
        if (compareItemModuleEx.rotate != rotate){
            return true
        }
        if (compareItemModuleEx.isLock != isLock){
            return true
        }
        if (compareItemModuleEx.isOpenMirror != isOpenMirror){
            return true
        }
        return false
    }
}
