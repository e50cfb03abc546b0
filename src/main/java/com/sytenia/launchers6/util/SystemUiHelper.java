/*
 * Two UI helpers. One applies a transparent system UI flag to a view, choosing the vendor-specific
 * constant from the installed system shared libraries. The other shows the desktop lock dialog and
 * wires up the padlock long-press, a cancel button, the shared shown flag and a five-second
 * auto-dismiss.
 */
package com.sytenia.launchers6.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytenia.launchers6.R;

import java.lang.reflect.Field;

public final class SystemUiHelper {
    /**
     * Scans the system shared library names, and the first one matching a known vendor name picks
     * a View constant name. That constant is read by reflection and, if it is an int, applied with
     * setSystemUiVisibility and returned. No match, a missing field or any error returns -1.
     */
    public static int setTransparentStatusFlag(View view) {
        int visibility = -1;
        try {
            String name = null;
            final String[] systemSharedLibraryNames = view.getContext().getPackageManager().getSystemSharedLibraryNames();
            // The earliest matching library in the array decides which constant is used.
            for (int i = 0; i < systemSharedLibraryNames.length; i++) {
                final String library = systemSharedLibraryNames[i];
                if ("touchwiz".equals(library)) {
                    name = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
                    break;
                }
                if (library.startsWith("com.sonyericsson.navigationbar")) {
                    name = "SYSTEM_UI_FLAG_TRANSPARENT";
                    break;
                }
                if (library.startsWith("com.htc.")) {
                    name = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
                    break;
                }
            }
            if (name == null) {
                return visibility;
            }
            final Field field = View.class.getDeclaredField(name);
            if (field.getType() == Integer.TYPE) {
                // The field is static, so no instance is passed.
                visibility = field.getInt(null);
                view.setSystemUiVisibility(visibility);
                return visibility;
            }
        } catch (NoSuchFieldException ex) {
        } catch (IllegalAccessException ex) {
        } catch (Exception ex) {
        }
        return visibility;
    }

    /**
     * shown[0] is a shared "shown" flag. The dialog is shown only while it is false, then it is
     * set, and dismissing clears it again, so repeat calls never stack dialogs. Long-pressing the
     * padlock locks the desktop.
     */
    public static void showLockDialog(final Context context, final boolean[] shown) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.pref_desktop_lock_dialog_title);
        // The layout is inflated with no parent; setView then places it inside the dialog.
        final ViewGroup view = (ViewGroup) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_desktop_lock, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.padlock);
        builder.setNegativeButton(R.string.cancel, new NoOpClickListener());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The listener gets the dialog itself so the long press can close it.
        imageView.setOnLongClickListener(new PadlockLongClickListener(context, dialog));
        dialog.setOnDismissListener(new DismissFlagResetter(shown));
        if (!shown[0]) {
            dialog.show();
            shown[0] = true;
        }
        // The five-second auto-dismiss starts on every call, whether or not this call showed the
        // dialog.
        new DialogAutoDismisser(dialog).start();
    }
}
