/*
 * Launches a coroutine that waits startDelay, then runs block repeatedly with interval between
 * runs, until interval is not positive or the job is no longer active.
 */
package com.ixlebex.appframework_library.expand

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 循环调用某个任务 比如计时器
 */
fun CoroutineScope.timer(
    interval: Long = 0,
    startDelay: Long = interval,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend () -> Unit
): Job = launch(context = context) {
    delay(startDelay)
    while (true) {
        block()
        delay(interval)
        // With the default interval of 0, block runs exactly once.
        if (interval <= 0 || !isActive) {
            break
        }
    }
}
