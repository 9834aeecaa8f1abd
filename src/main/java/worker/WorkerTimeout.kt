package worker

import androidx.work.ListenableWorker

/**
 * Attempts a worker may make before it counts as timed out and gives up.
 */
private const val MAX_RUN_ATTEMPTS = 10

/**
 * True once the worker has been run (retried) MAX_RUN_ATTEMPTS times.
 */
fun isTimedOut(worker: ListenableWorker): Boolean = worker.runAttemptCount >= MAX_RUN_ATTEMPTS

@JvmName("hasTimedOut")
fun ListenableWorker.isTimedOut(): Boolean = isTimedOut(this)
