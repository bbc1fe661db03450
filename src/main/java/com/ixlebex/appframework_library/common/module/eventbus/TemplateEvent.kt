/*
 * One template event: a type string, optional string data, and a server-success flag.
 */
package com.ixlebex.appframework_library.common.module.eventbus

/**
 * @ClassName TemplateEvent
 */
class TemplateEvent {
    var eventType : String = ""
    var eventData : String? = null//无回调或者回调参数是String
    var serverSuccess : Boolean = false
}
