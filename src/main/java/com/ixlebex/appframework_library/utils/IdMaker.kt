package com.ixlebex.appframework_library.utils

import java.util.concurrent.atomic.AtomicLong

/**
 * Unique ids for uploaded file names: the time in ms times 1000 plus a counter, so ids made in
 * one ms still differ and later ids are larger.
 */
object IdMaker {
    private val last = AtomicLong(0)

    @JvmStatic
    fun nextId(): Long {
        while (true) {
            val previous = last.get()
            val candidate = maxOf(System.currentTimeMillis() * 1000, previous + 1)
            if (last.compareAndSet(previous, candidate)) {
                return candidate
            }
        }
    }
}
