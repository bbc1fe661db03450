/*
 * Wraps an event result of any type with an operation code and message.
 */
package com.melbebex.print.draw.module.event

class BaseEventBean<T>(var result: T) {
    var operateCode: String = ""
    var message: String = ""
}
