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

    public final void setCurrentLayout(CellLayout celllayout)
    {
        timer.cancel();
        DelayTimer delaytimer = timer;
        long l;
        if(celllayout == null)
            l = slowDelay;
        else
            l = fastDelay;
        delaytimer.schedule(l);
        currentLayout = celllayout;
    }

    @Override
    public final void snapToPage()
    {
        if (currentLayout != null)
        {
            Launcher launcher1 = launcher;
            Workspace workspace = Launcher.getWorkspace();
            int i = workspace.indexOfChild(currentLayout);
            if (i != workspace.getCurrentPage())
                workspace.snapToScreen(i);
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
