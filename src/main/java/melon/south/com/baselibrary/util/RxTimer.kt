package melon.south.com.baselibrary.util

import io.reactivex.Observable
import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Repeating and count-down timers on the main thread; cancel() stops the running one.
 */
class RxTimer {
    private val mainThread: Scheduler = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }
    private var disposable: Disposable? = null

    interface RxAction {
        fun action(number: Long)

        fun onComplete()
    }

    /** Calls action every period milliseconds with 0, 1, 2 and so on, until cancelled. */
    fun interval(periodMillis: Long, rxAction: RxAction) {
        cancel()
        disposable = Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
            .observeOn(mainThread)
            .subscribe { rxAction.action(it) }
    }

    /** Calls action each second with the seconds left, from seconds down to 1, then onComplete. */
    fun countDown(seconds: Long, rxAction: RxAction) {
        cancel()
        disposable = Observable.intervalRange(0, seconds, 0, 1, TimeUnit.SECONDS)
            .map { seconds - it }
            .observeOn(mainThread)
            .subscribe({ rxAction.action(it) }, {}, { rxAction.onComplete() })
    }

    fun cancel() {
        disposable?.takeIf { !it.isDisposed }?.dispose()
        disposable = null
    }
}
