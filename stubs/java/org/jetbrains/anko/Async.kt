// Stand-in for anko-commons 0.10.8: doAsync runs a block on a background executor; inside it,
// uiThread posts back to the main looper while the receiver (held weakly) is still alive.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

// Daemon threads, so pending tasks never keep the process alive.
private object BackgroundExecutor {
    val executor: ExecutorService =
            Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { runnable ->
                Thread(runnable, "anko-async").apply { isDaemon = true }
            }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs f with the receiver on the main thread; returns false (and does nothing) if it was collected. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() === Looper.myLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}

/** exceptionHandler (or else the log) gets any Throwable from task; the Future also completes with it. */
fun <T> T.doAsync(
        exceptionHandler: ((Throwable) -> Unit)? = null,
        task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler != null) exceptionHandler(thr) else Log.e("doAsync", "Background task failed", thr)
            throw thr
        }
    }
}
