/*
 * A sidebar card that inflates its layout into itself. It shows memory use once in the constructor
 * and again from onSidebarOpened. On a tap it passes the cleaner's package to
 * AppActionUtil.openPackage.
 */
package com.so.slidingmenu;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.AppActionUtil;

/**
 * The cleanup card: how much of the memory is in use, read again each time the sidebar opens. A
 * tap hands over to the cleaner app, or to its store page when it is not installed.
 */
public final class CleanupToolView extends BaseContainer implements View.OnClickListener {
	/** The same cleaner as the tools card's first slot. */
	private static final String CLEANER_PACKAGE = "com.fastclean.speedbooster";

	private final Context context;
	private final TextView memoryText;

	public CleanupToolView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.sidebar_cleanup_tool, this);
		memoryText = (TextView) findViewById(R.id.cleanup_memory_text);
		findViewById(R.id.cleanup_tool).setOnClickListener(this);
		showMemoryInUse();
	}

	@Override
	public final void onSidebarOpened() {
		showMemoryInUse();
	}

	/**
	 * In percent of the total memory; nothing is shown when the total is unknown.
	 */
	private void showMemoryInUse() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		// A totalMem of 0 would divide by zero, so in that case the text is left as it was.
		if (memoryInfo.totalMem > 0) {
			// Used memory is total minus available, multiplied by 100 before the long division so
			// whole percents are kept. For example, 4000 MB total with 1000 MB free gives 3000 ×
			// 100 / 4000 = 75.
			int percent = (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
			memoryText.setText(context.getString(R.string.sidebar_memory_used, percent));
		}
	}

	public final void onClick(View view) {
		AppActionUtil.openPackage(context, CLEANER_PACKAGE);
	}
}
