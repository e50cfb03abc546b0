/*
 * Drives per-shortcut swipe editing. showEditor lists two rows, SwipeSlotClickListener turns the
 * chosen row into direction 3 or 4 and calls edit, and edit remembers the shortcut and launches
 * the picker. saveEdit must run after the picker has filled in the shortcut's fields: it clears
 * editingShortcut, writes the item's row, then rebuilds the stored gesture list. That list is one
 * flat string of five-field entries, so saveItemGestures rewrites it whole each time.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

import com.sytenia.launchers6.gesture.AppChooserActivity;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.ComponentLauncher;

/**
 * Edits what a swipe up or down on a desktop or dock shortcut runs. The gesture picker writes its
 * choice into editingShortcut; once the launcher is in front again, the choice is kept in the
 * item's database row and in the list of item gestures that the dock reads.
 */
public final class SwipeEditHost {
    /** The key GestureSettings.getDockGestureConfig reads. */
    static final String KEY_ITEM_GESTURES = "pref_dock_gesture_config";
    /** Stands for an empty field in that list, whose fields are "::"-separated. */
    static final String NO_VALUE = "null_string";

    /** The shortcut whose swipe targets the picker is choosing, or null. */
    public ShortcutInfo editingShortcut;

    /** Lists the item's two swipe targets; choosing one opens the picker for it. */
    void showEditor(Activity activity, ShortcutInfo shortcut) {
        CharSequence[] slots = {
                slotLabel(activity, R.string.pref_guesture_swipe_up_title, shortcut.swipeUpLabel),
                slotLabel(activity, R.string.pref_guesture_swipe_down_title, shortcut.swipeDownLabel)};
        new AlertDialog.Builder(activity).setTitle(shortcut.title)
                .setItems(slots, new SwipeSlotClickListener(this, activity, shortcut)).show();
    }

    private static CharSequence slotLabel(Context context, int slot, CharSequence target) {
        // Without a target only the slot title shows; with one, the title is followed by ": " and
        // the target's label.
        return target == null ? context.getString(slot) : context.getString(slot) + ": " + target;
    }

    /** Opens the gesture picker for the shortcut's swipe up (3) or swipe down (4) target. */
    void edit(Activity activity, ShortcutInfo shortcut, int direction) {
        // Kept in a field because the result comes back only when the launcher is in front again;
        // starting a second edit before saveEdit replaces the first shortcut.
        editingShortcut = shortcut;
        AppChooserActivity.launch(activity, direction);
    }

    /** Keeps what the picker chose for the shortcut being edited, and ends the editing. */
    void saveEdit(Context context) {
        ShortcutInfo shortcut = editingShortcut;
        if (shortcut == null) {
            return;
        }
        // Cleared before the writes, so a further call with no new edit stops at the null check
        // above.
        editingShortcut = null;
        LauncherModel.updateItemInDatabase(context, shortcut);
        saveItemGestures(context, shortcut);
    }

    /**
     * Replaces the item's entries in the list of item gestures: five fields each, item id,
     * direction, action, app string and intent URI. A swipe without action has no entry.
     */
    static void saveItemGestures(Context context, ShortcutInfo shortcut) {
        String id = String.valueOf(shortcut.id);
        StringBuilder entries = new StringBuilder();
        String[] saved = ComponentLauncher.splitEntries(GestureSettings.getDockGestureConfig(context));
        // Reads whole entries only: the test i + 4 < length skips a trailing group of fewer than
        // five fields, and a null split skips the loop. With 10 saved fields, i takes 0 and 5;
        // entries of other items are copied back, and this item's old entries are dropped.
        for (int i = 0; saved != null && i + 4 < saved.length; i += 5) {
            if (!saved[i].equals(id)) {
                append(entries, saved[i], saved[i + 1], saved[i + 2], saved[i + 3], saved[i + 4]);
            }
        }
        // Action 0 means no action, so that direction gets no entry and any old entry for it stays
        // removed.
        if (shortcut.swipeUpAction != 0) {
            append(entries, id, "3", String.valueOf(shortcut.swipeUpAction), shortcut.swipeUpAppString, shortcut.swipeUpIntentUri);
        }
        if (shortcut.swipeDownAction != 0) {
            append(entries, id, "4", String.valueOf(shortcut.swipeDownAction), shortcut.swipeDownAppString, shortcut.swipeDownIntentUri);
        }
        // commit writes synchronously, so the list is stored before this method returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_ITEM_GESTURES, entries.toString()).commit();
    }

    private static void append(StringBuilder entries, String... fields) {
        for (int i = 0; i < fields.length; i++) {
            // The separator goes before every field except the very first, so entries are joined
            // by "::" as well, giving one flat list that is read back five fields at a time.
            if (entries.length() > 0) {
                entries.append("::");
            }
            // Null or empty fields are written as NO_VALUE, so each of the five positions always
            // holds text.
            entries.append(fields[i] == null || fields[i].length() == 0 ? NO_VALUE : fields[i]);
        }
    }
}
