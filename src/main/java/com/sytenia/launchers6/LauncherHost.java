package com.sytenia.launchers6;

/**
 * The activity that hosts the launcher's views.
 */
interface LauncherHost {
}
