/*
 * Plain two-value enum; callers compare against the constants directly.
 */
package com.sytenia.launchers6;

/**
 * What the drawer shows: the apps or the widgets to place on the desktop.
 */
public enum ContentType {
    Applications,
    Widgets
}
