package com.ixlebex.appframework_library.common.module.eventbus

/**
 * @ClassName BuriedData
 *  埋点相关数据
 */
class BuriedData{
    /**
     * With the defaults, this is a page event with an empty code and payload.
     */
    var isClick : Boolean = false//true为点击埋点，false为页面埋点
    var code : String = ""//点击或停留页面code
    var payload : String = ""//点击或停留固定参数
}
