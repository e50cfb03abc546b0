package com.sytenia.launchers6;

final class DelayedTaskRunner
    implements TaskRunner
{

    DelayedTaskRunner(AppsCustomizePagedView appscustomizepagedview, int i)
    {
        view = appscustomizepagedview;
        delayMillis = i;
    }

    @Override
    public final void execute(CancellableTask cancellabletask, TaskResult taskresult)
    {
        try
        {
            try
            {
                Thread.sleep(delayMillis);
            }
            catch (Exception ignored) { }
            view.loadInBackground(cancellabletask, taskresult);
        }
        finally
        {
            if (cancellabletask.isCancelled())
                taskresult.setCancelled(true);
        }
    }

    private final int delayMillis;
    final AppsCustomizePagedView view;
}
