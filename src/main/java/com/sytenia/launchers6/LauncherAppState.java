/*
 * Holds one LauncherAppState per application context; getInstance builds it lazily, and the model,
 * icon cache, package cache and grid are reached through it. The context comes from
 * LauncherApplication once that exists, otherwise from setApplicationContext, and getInstance
 * replaces the instance whenever that context changes. Building the instance registers its model
 * for package broadcasts. The content provider is kept apart in a weak static reference.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

/**
 * The launcher's one model, icon cache, package cache and device profile, made on first use for
 * the application context (the application's, or the one the provider or the launcher set first).
 */
public class LauncherAppState {
    /**
     * Fallback context, used only while LauncherApplication.getContext() returns null.
     */
    private static Context sContext;
    /**
     * Weak, so this static field does not keep the provider alive; getLauncherProvider gives null
     * when none was set or the provider has been collected.
     */
    private static WeakReference sLauncherProvider;
    private static LauncherAppState INSTANCE;

    private final Context mContext;
    private final IconCache mIconCache;
    private final PackageCache mPackageCache;
    private final LauncherModel mModel;
    private DynamicGrid mGrid;

    public static synchronized LauncherAppState getInstance() {
        // Compared by identity: when getContext returns a different object than the one the
        // current instance was built from, a new instance with a new model and caches replaces it.
        if (INSTANCE == null || INSTANCE.mContext != getContext()) {
            INSTANCE = new LauncherAppState();
        }
        return INSTANCE;
    }

    public static void setApplicationContext(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The running application, or the context set before it was created. */
    public static Context getContext() {
        Context application = LauncherApplication.getContext();
        return application != null ? application : sContext;
    }

    private LauncherAppState() {
        mContext = getContext();
        // With neither context available nothing can be built, so setApplicationContext must run
        // first when the application object is not yet created.
        if (mContext == null) {
            throw new IllegalStateException("LauncherAppState inited before app context set");
        }
        mIconCache = new IconCache(mContext);
        mPackageCache = new PackageCache();
        mModel = new LauncherModel(this, mIconCache);

        // the model hears of apps installed, updated and removed
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        // Each new instance registers its own model; broadcasts reach onReceive on the main
        // thread, which hands the work to the worker.
        mContext.registerReceiver(mModel, filter);
    }

    /** Binds the model to the launcher that shows it, and hands the model out. */
    public LauncherModel setLauncher(PageCallback launcher) {
        mModel.initialize(launcher);
        return mModel;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public PackageCache getPackageCache() {
        return mPackageCache;
    }

    public DynamicGrid getGrid() {
        // Built on the first call and then reused for the lifetime of this instance.
        if (mGrid == null) {
            mGrid = new DynamicGrid(mContext);
        }
        return mGrid;
    }

    static void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = new WeakReference(provider);
    }

    public static LauncherProvider getLauncherProvider() {
        return sLauncherProvider != null ? (LauncherProvider) sLauncherProvider.get() : null;
    }
}
