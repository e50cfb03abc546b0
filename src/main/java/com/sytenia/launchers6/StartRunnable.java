package com.sytenia.launchers6;

/**
 * When run, makes the name visible on the target PreferenceHelper.
 */
final class StartRunnable implements Runnable {
    final PreferenceHelper mTarget;

    StartRunnable(PreferenceHelper target) {
        mTarget = target;
    }

    @Override
    public final void run() {
        mTarget.setNameVisible(true);
    }
}
