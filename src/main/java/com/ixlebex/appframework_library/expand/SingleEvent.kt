/*
 * Wraps a value so that it can be consumed at most once.
 */
package com.ixlebex.appframework_library.expand

/**
 * 具备 单一消费性的event
 */
class SingleEvent<T>(private val event: T) {

    private var flag: Boolean = true

    fun call(func: (T) -> Unit) {
        if (flag) {
            flag = false
            func(event)
        }
    }

    /**
     * Returns null once the value was consumed by get or call.
     */
    fun get(): T? = (if (flag) event else null).also {
        flag = false
    }
}
