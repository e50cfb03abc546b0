package com.sytenia.launchers6;

import java.lang.ref.SoftReference;

abstract class ThreadSoftCache {

    abstract Object create();

    private ThreadLocal threadCache;

    public ThreadSoftCache() {
        threadCache = new ThreadLocal();
    }

    public final void set(Object obj) {
        threadCache.set(new SoftReference(obj));
    }

    public final Object get() {
        SoftReference reference = (SoftReference)threadCache.get();
        Object obj;
        if (reference == null) {
            obj = create();
            threadCache.set(new SoftReference(obj));
        } else {
            obj = reference.get();
            if (obj == null) {
                obj = create();
                threadCache.set(new SoftReference(obj));
            }
        }
        return obj;
    }
}
