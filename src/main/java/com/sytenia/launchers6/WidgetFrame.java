/*
 * Wraps a widget view so the desktop treats it as an item: the ItemInfo becomes the frame's tag,
 * and the launcher itself handles the long click.
 */
package com.sytenia.launchers6;

import android.view.View;

/**
 * A widget on the desktop or the dock: holds the widget's view and carries its item; a long press
 * goes to the launcher, which drags it as it drags an icon.
 */
final class WidgetFrame extends LongPressFrameLayout {
    WidgetFrame(Launcher launcher, View widget, ItemInfo info) {
        super(launcher);
        addView(widget);
        setTag(info);
        setOnLongClickListener(launcher);
    }
}
