/*
 * Callers pass a CancellableTask along with the TaskResult it fills.
 */
package com.sytenia.launchers6;

/**
 * Runs a load of the drawer's data off the main thread, leaving what it finds in the result.
 */
interface TaskRunner {
    void execute(CancellableTask task, TaskResult result);
}
