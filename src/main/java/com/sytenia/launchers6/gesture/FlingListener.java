/*
 * Receives FlingDetector's direction code once per finished touch sequence.
 */
package com.sytenia.launchers6.gesture;

public interface FlingListener {

    public void onFling(int direction);
}
