/*
 * Keeps one lazily created value per thread behind a SoftReference. get returns the calling
 * thread's value, calling the subclass's create when nothing was stored on this thread or the
 * reference was cleared. set replaces the value for the current thread only.
 */
package com.sytenia.launchers6;

import java.lang.ref.SoftReference;

abstract class ThreadSoftCache {

    abstract Object create();

    private ThreadLocal threadCache;

    public ThreadSoftCache() {
        threadCache = new ThreadLocal();
    }

    public final void set(Object value) {
        threadCache.set(new SoftReference(value));
    }

    public final Object get() {
        SoftReference reference = (SoftReference)threadCache.get();
        Object value;
        if (reference == null) {
            // First use on this thread: create a value and store it.
            value = create();
            threadCache.set(new SoftReference(value));
        } else {
            value = reference.get();
            // A stored reference can be cleared under memory pressure, so its value is checked
            // again. If create returns null, null is returned and create runs again on the next
            // get.
            if (value == null) {
                value = create();
                threadCache.set(new SoftReference(value));
            }
        }
        return value;
    }
}
