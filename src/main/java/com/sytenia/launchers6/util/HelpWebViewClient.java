package com.sytenia.launchers6.util;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(final HelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(final WebView webView, final String url) {
		activity.hideProgress();
	}

	@Override
	public final void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
		// the start hook runs only in LOAD_DEFAULT mode
		if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) activity.showProgress();
	}

	@Override
	public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String url) {
		// On an error in default mode, the page is reloaded with LOAD_CACHE_ELSE_NETWORK. Because
		// the mode is no longer LOAD_DEFAULT, a second error does not retry again.
		if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.loadUrl(url);
		}
		activity.hideProgress();
	}
}
