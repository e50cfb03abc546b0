/*
 * Shows one of two help pages in a WebView, picking the page and its title from intent extras and
 * loading it from the content server that GestureSettings gives. HelpWebViewClient gets the
 * activity and calls showProgress and hideProgress to drive the progress bar.
 */
package com.sytenia.launchers6.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * A help page from the content server in a WebView: "switch_webview_select" 204 is the help,
 * 202 the tips; "show_or_hide_title" 101 shows the page's title above it. A bar runs while a
 * page loads from the network.
 */
public class HelpActivity extends Activity {
    public static final int TITLE_SHOWN = 101;
    public static final int PAGE_HELP = 204;
    public static final int PAGE_TIPS = 202;

    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        Intent intent = getIntent();
        // A missing extra opens the help page, and so does any value other than 202, for the title
        // and the URL alike.
        int select = intent.getIntExtra("switch_webview_select", PAGE_HELP);
        TextView title = (TextView) findViewById(R.id.help_title);
        title.setText(select == PAGE_TIPS ? R.string.pref_help_tips_title : R.string.pref_help_title);
        // Only 101 shows the title; a missing extra reads as 0 and hides it.
        title.setVisibility(intent.getIntExtra("show_or_hide_title", 0) == TITLE_SHOWN ? View.VISIBLE : View.GONE);
        // Kept for showProgress and hideProgress, so it is set before the client that calls them
        // is attached.
        progress = findViewById(R.id.help_progress);

        WebView webView = (WebView) findViewById(R.id.help_webview);
        // the client shows the bar only in this mode, and falls back to the cache from it
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl(pageUrl(select));
    }

    private String pageUrl(int select) {
        return GestureSettings.getContentServer(this) + (select == PAGE_TIPS ? "/help/tips.html" : "/help/help.html");
    }

    void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
