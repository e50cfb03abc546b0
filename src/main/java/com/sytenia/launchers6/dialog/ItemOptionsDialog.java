/*
 * A dialog with no title bar, whose content is one view sized to wrap its content.
 */
package com.sytenia.launchers6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * An untitled dialog holding one view, the options of a store item.
 */
public class ItemOptionsDialog extends Dialog {

    public ItemOptionsDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, so it runs in the
        // constructor, ahead of setView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The view is placed at once, so its layout params can be changed right after.
     */
    public void setView(View view) {
        // WRAP_CONTENT in both directions makes the dialog only as large as the view.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
