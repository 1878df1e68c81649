/*
 * Forwards every call to the timber library's static logger. plant adds a tree and then logs a
 * line, which the tests use to confirm that the logger came first.
 */
package com.os.youtubeextractor.utils

/**
 * The app's logger, handing on to the timber library.
 */
object Timber {
    class DebugTree : timber.log.Timber.DebugTree()

    fun plant(tree: timber.log.Timber.Tree) {
        timber.log.Timber.plant(tree)
        d("Logger planted")
    }

    fun d(message: String) = timber.log.Timber.d(message)

    fun e(message: String) = timber.log.Timber.e(message)

    fun e(t: Throwable?, message: String) = timber.log.Timber.e(t, message)
}
