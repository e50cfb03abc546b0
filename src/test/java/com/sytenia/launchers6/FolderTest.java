/*
 * Tests desktop folders end to end under Robolectric. Each test first writes a folder and its apps
 * as database rows through FolderTesting, then calls startLauncher and finds the folder's icon by
 * its cell on page 0. The first test works the open panel: it clicks an item, renames the folder
 * through the editor's done action, and closes the panel with back. The second test checks the
 * icon's picture and left padding under several folder icon style values, and with a folder that
 * carries its own bitmap.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Folders on the desktop: their icon, and their panel with its items and title. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    /**
     * The Robolectric application. It is the context for every database write, and the shadow that
     * records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapOnAFolderOpensItsItemsWhichStartAndItsTitleCanBeChanged() {
        // Puts the folder at cell (1, 0) on page 0 with two apps, at positions 0 and 1 inside it.
        // The title "Tools" comes from addFolder, which is why the label is expected to read it.
        FolderInfo folder = FolderTesting.addFolder(app, 1, 0, "com.example.alpha", "com.example.beta");
        Launcher launcher = LauncherTesting.startLauncher();
        // The cell must match where the folder was added. The cast fails if any other kind of view
        // sits there.
        FolderIcon icon = (FolderIcon) FolderTesting.page(0).getItemAt(1, 0);
        TextView label = (TextView) icon.findViewById(R.id.folder_icon_name);
        assertEquals("Tools", label.getText().toString());

        icon.performClick();
        Folder open = launcher.getDragLayer().getOpenFolder();
        assertNotNull(open);
        // Items are expected in the order of their x positions inside the folder, which addFolder
        // sets to 0 and 1, so alpha comes first.
        ArrayList items = open.getItemViews();
        assertEquals(2, items.size());
        assertEquals("com.example.alpha", ((TextView) items.get(0)).getText().toString());
        ((View) items.get(1)).performClick();
        // getNextStartedActivity returns the intent recorded by the shadow application and removes
        // it from the queue.
        assertEquals("com.example.beta", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        open.titleView.setText("Games");
        // IME_ACTION_DONE commits the edit. The test then expects the new title both on the
        // desktop label and in the row's "title" column, so a rename must be stored as well as
        // shown.
        open.titleView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Games", label.getText().toString());
        assertEquals("Games", FolderTesting.row(app, folder.id).getAsString("title"));

        // Back is expected to close the panel and to clear the opened flag on the same FolderInfo
        // object.
        launcher.onBackPressed();
        assertNull(launcher.getDragLayer().getOpenFolder());
        assertTrue(!folder.opened);
    }

    @Test
    public void theFolderPictureFollowsTheStyleSettingAndTheUsersOwnIconWins() {
        // With style "4", a plain folder is expected to have a drawable and zero left padding.
        GestureSettings.setFolderIconStyle(app, "4");
        FolderTesting.addFolder(app, 0, 0, "com.example.alpha");
        FolderInfo custom = new FolderInfo();
        custom.title = "Mine";
        custom.hasCustomIcon = true;
        // A 30 by 30 bitmap. Reading width 30 back from the preview shows the folder's own bitmap
        // is used in place of the style picture.
        custom.customIcon = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // Stored straight at cell (1, 0) on page 0, with no apps inside.
        LauncherModel.addItemToDatabase(app, custom, ItemInfo.CONTAINER_DESKTOP, 0, 1, 0);
        LauncherTesting.startLauncher();
        FolderIcon plain = (FolderIcon) FolderTesting.page(0).getItemAt(0, 0);
        FolderIcon own = (FolderIcon) FolderTesting.page(0).getItemAt(1, 0);

        assertNotNull(plain.previewImage.getDrawable());
        assertEquals(0, plain.previewImage.getPaddingLeft());
        assertEquals(30, ((BitmapDrawable) own.previewImage.getDrawable()).getBitmap().getWidth());
        assertEquals(10, own.previewImage.getPaddingLeft());

        // 99 is the user's picture, which has not been picked: no picture
        GestureSettings.setFolderIconStyle(app, "99");
        // setPreview is called again with the icon's own info so the changed setting takes effect
        // on the existing view.
        plain.setPreview(plain.getInfo());
        assertNull(plain.previewImage.getDrawable());
        assertEquals(10, plain.previewImage.getPaddingLeft());
        GestureSettings.setFolderIconStyle(app, "3");
        plain.setPreview(plain.getInfo());
        assertEquals(5, plain.previewImage.getPaddingLeft());

        // every preview style draws the folder's items
        Canvas canvas = new Canvas(Bitmap.createBitmap(plain.getWidth(), plain.getHeight(), Bitmap.Config.ARGB_8888));
        for (int style = 0; style <= 4; style++) {
            // The preview style is an int under its own key, separate from the icon style string.
            // commit writes it synchronously, so the draw right after sees it. The loop only shows
            // that no style from 0 to 4 throws.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_folder_preview_style", style).commit();
            plain.draw(canvas);
        }
    }
}
