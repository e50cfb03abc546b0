/*
 * Ends the current process by killing its own pid. The reset paths post it 200 ms after writing
 * their database rows.
 */
package com.sytenia.launchers6;

final class RestartRunnable implements Runnable {
	final IconEditDialog owner;

	RestartRunnable(IconEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
