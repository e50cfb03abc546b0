/*
 * Base FrameLayout for store tab pages whose lifecycle hooks, reload and setCurrentTheme all do
 * nothing here; subclasses override them, and the owning activity calls onLoad once, onShow and
 * onHide as it starts and stops, and onRelease when destroyed.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onLoad(Bundle savedInstanceState) {
    }

    protected void onShow() {
    }

    protected void onRelease() {
    }

    protected void onHide() {
    }
    
    protected void handleActivityResult(int requestCode,
            int resultCode, Intent data) {
    }

    public void reload() {
    }


    public void setCurrentTheme(String themeId) {
    }


}
