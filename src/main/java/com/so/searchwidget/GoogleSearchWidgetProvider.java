/*
 * App widget provider whose onUpdate builds one RemoteViews for all the given widget ids and
 * attaches two activity PendingIntents to it: one on the search text and one on the microphone.
 * The two public static helpers build those intents, so code outside the widget can start the same
 * ones.
 */
package com.so.searchwidget;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.RemoteViews;

import com.sytenia.launchers6.R;

/**
 * The launcher's search bar widget: its box opens the system search, its microphone the Google
 * app's voice search. The launcher's search gestures start the same two intents.
 */
public class GoogleSearchWidgetProvider extends AppWidgetProvider {
    private static final String GOOGLE_PACKAGE = "com.google.android.googlequicksearchbox";

    /**
     * Voice search in the Google app. Starting it fails where that app is missing; the caller then
     * falls back to any voice web search.
     */
    public static Intent getVoiceSearchIntent(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        // setPackage limits resolution to the Google app, so no other voice search app is chosen.
        intent.setPackage(GOOGLE_PACKAGE);
        // NEW_TASK allows the intent to be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The system's global search, or null when no app answers it.
     */
    public static Intent getGlobalSearchIntent(Context context) {
        Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving with no flags checks that some activity handles the intent; a null result
        // leaves the widget's text with no click action in onUpdate.
        return context.getPackageManager().resolveActivity(intent, 0) != null ? intent : null;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.search_widget);
        Intent widgetIntent = getGlobalSearchIntent(context);
        if (widgetIntent != null) {
            // Request codes 0 and 1 keep the two PendingIntents apart. FLAG_UPDATE_CURRENT updates
            // an existing PendingIntent instead of keeping the old one, and FLAG_IMMUTABLE stops
            // the sender from changing the intent.
            views.setOnClickPendingIntent(R.id.search_widget_text, PendingIntent.getActivity(context, 0,
                    widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        views.setOnClickPendingIntent(R.id.search_widget_voice, PendingIntent.getActivity(context, 1,
                getVoiceSearchIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // One RemoteViews is applied to every id, so all instances of the widget look and behave
        // alike.
        manager.updateAppWidget(appWidgetIds, views);
    }
}
