/*
 * Implementers put the snap in snapToPage, the only method, which takes no page and returns
 * nothing.
 */
package com.sytenia.launchers6;

/**
 * Told when a DelayTimer runs out.
 */
public interface SnapCallback {
    void snapToPage();
}
