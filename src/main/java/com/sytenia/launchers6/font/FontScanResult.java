/*
 * A mutable holder that a font scan fills and hands on to report its progress and its outcome.
 */
package com.sytenia.launchers6.font;

/**
 * Progress of a font scan: the package being looked at, the fonts found so far and, when the scan
 * is done, whether the list of fonts differs from the one stored before.
 */
public final class FontScanResult {
    public String packageName;
    /**
     * How many fonts have been found so far in the scan.
     */
    public int count;
    /**
     * Meaningful only once the scan is done.
     */
    public boolean changed;
}
