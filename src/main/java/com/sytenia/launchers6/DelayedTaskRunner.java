/*
 * Runs a background load for an AppsCustomizePagedView after a fixed pause: execute sleeps for
 * delayMillis, passes the task and result to loadInBackground, then flags the result as cancelled
 * if the task was cancelled.
 */
package com.sytenia.launchers6;

final class DelayedTaskRunner
    implements TaskRunner
{

    DelayedTaskRunner(AppsCustomizePagedView view, int delayMillis)
    {
        this.view = view;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void execute(CancellableTask task, TaskResult result)
    {
        try
        {
            try
            {
                Thread.sleep(delayMillis);
            }
            catch (Exception ignored) { }
            view.loadInBackground(task, result);
        }
        finally
        {
            // Done in finally so the cancelled flag reaches the result even when loadInBackground
            // throws.
            if (task.isCancelled())
                result.setCancelled(true);
        }
    }

    private final int delayMillis;
    final AppsCustomizePagedView view;
}
