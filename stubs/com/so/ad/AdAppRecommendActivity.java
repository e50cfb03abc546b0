package com.so.ad;

import android.app.Activity;

/**
 * Stand-in for the outside ad SDK's recommended-apps page, the store's apps tab, which can't be
 * had. It has no ads to show: the page is empty.
 */
public class AdAppRecommendActivity extends Activity {
}
