/*
 * Creates ThreadPoolExecutor instances in three shapes: a single worker, a fixed number of
 * workers, or a cached pool with no upper limit.
 */
package com.obvavo.watermelon.util

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadFactory {
    /**
     * Has one thread and an unbounded queue, so tasks run one at a time in the order they were
     * submitted.
     */
    fun createSingleThreadPool(): ThreadPoolExecutor {
        return ThreadPoolExecutor(
            1, 1,
            0, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>()
        )
    }

    /**
     * Keeps corePoolSize threads alive, and extra tasks wait in an unbounded queue, so the pool
     * never grows past corePoolSize.
     */
    fun createFixedExecutor(corePoolSize: Int): ThreadPoolExecutor {
        return ThreadPoolExecutor(
            corePoolSize, corePoolSize,
            0, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>()
        )
    }

    /**
     * 用于创建有很多耗时比较短的异步任务的时候
     */
    fun createCachedExecutor(): ThreadPoolExecutor {
        // A SynchronousQueue holds no tasks, so each submission reuses an idle thread or starts a
        // new one; threads idle for 60 s are removed, leaving none when the pool is unused.
        return ThreadPoolExecutor(
            0, Int.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            SynchronousQueue<Runnable>()
        )
    }
}
