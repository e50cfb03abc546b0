package com.sytenia.launchers6;

/**
 * A background load of the drawer; the drawer cancels it when a newer load replaces it or the
 * drawer goes away, and its result is then dropped.
 */
final class CancellableTask {
    final ContentType contentType;
    private volatile boolean cancelled;

    CancellableTask(ContentType contentType) {
        this.contentType = contentType;
    }

    void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
