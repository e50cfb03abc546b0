/*
 * Closes a stream or other Closeable without letting its failure reach the caller; close is an
 * alias.
 */
package com.sytenia.launchers6.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /**
     * Null is allowed, and a failing close is dropped, so this can sit in a finally block.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Runtime exceptions from close are swallowed too, not only IOException.
            closeable.close();
        } catch (IOException e) {
        } catch (RuntimeException e) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
