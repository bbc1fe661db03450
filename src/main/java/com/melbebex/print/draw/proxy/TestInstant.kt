/*
 * Keeps one shared TestInstant in a companion field, created under a class lock on the first
 * getInstance call and returned unchanged afterwards.
 */
package com.melbebex.print.draw.proxy

import android.content.Context

class TestInstant(private val mContext: Context) {
    companion object {
        private var instance: TestInstant? = null
    }

    fun getInstance(context: Context): TestInstant {
        synchronized(TestInstant::class.java) {
            if (instance == null) {
                instance = TestInstant(context)
            }
        }
        return instance!!
    }

    // 公共方法
    fun fffff() {
        // 不做任何事情
    }
}
