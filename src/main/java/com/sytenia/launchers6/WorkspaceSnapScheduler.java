/*
 * Defers page snapping through a DelayTimer whose callback is this object. Each setCurrentLayout
 * call cancels the pending timer, reschedules it and records the layout. When snapToPage runs, it
 * either snaps the workspace to that layout's page or, for a null layout, cancels the current
 * drag.
 */
package com.sytenia.launchers6;

public final class WorkspaceSnapScheduler
    implements SnapCallback
{

    public WorkspaceSnapScheduler(Launcher launcher)
    {
        fastDelay = 500L;
        slowDelay = 950L;
        idleDelay = 200L;
        this.launcher = launcher;
        timer = new DelayTimer();
        timer.setCallback(this);
    }

    public final void setCurrentLayout(CellLayout layout)
    {
        timer.cancel();
        long delay;
        // A null layout waits the longer 950 delay instead of 500 before the drag is cancelled.
        if(layout == null)
            delay = slowDelay;
        else
            delay = fastDelay;
        timer.schedule(delay);
        // A later call made before the timer fires cancels it and replaces the stored layout, so
        // only the last layout is acted on.
        currentLayout = layout;
    }

    @Override
    public final void snapToPage()
    {
        if (currentLayout != null)
        {
            Workspace workspace = Launcher.getWorkspace();
            int page = workspace.indexOfChild(currentLayout);
            // Skips the snap when the layout's page is already the current one.
            if (page != workspace.getCurrentPage())
                workspace.snapToScreen(page);
        } else
        {
            launcher.getDragController().cancelDrag();
        }
    }

    DelayTimer timer;
    final long fastDelay;
    final long slowDelay;
    final long idleDelay;
    private Launcher launcher;
    private CellLayout currentLayout;
}
