/*
 * Drives the item editor end to end: an icon is long-pressed and dropped back on its own cell, the
 * quick menu's first entry opens the editor, and the test types a title or picks an icon source
 * before pressing the positive button. Each result is checked twice, on the bound view and in the
 * item's database row read through FolderTesting. The helpers must run in order: openEditor first,
 * then chooseSource on the dialog it returns, and picker answers reach the launcher through
 * receiveResult. Idling the main looper after the positive button lets the save and the view
 * update run.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.sytenia.launchers6.desktop.ChangeIconSelectActivity;
import com.sytenia.launchers6.desktop.IconDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The quick menu's edit action: the icon editor with its title, picture and icon-pack sources. */
@RunWith(RobolectricTestRunner.class)
public class IconEditTest {
    /**
     * The application context every test uses to seed items, register providers and read rows
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A long press on the icon, released where it started, then the quick menu's edit. */
    private static AlertDialog openEditor(Launcher launcher, BubbleTextView view) {
        // The drop target is always cell (0,0) of page 0, so callers must pass the view that sits
        // there. Dropping it back on its own cell makes the drag a long press that opens the quick
        // menu instead of moving the item.
        CellLayout page = FolderTesting.page(0);
        FolderTesting.drag(launcher, view, FolderTesting.cellCenter(launcher, page, 0, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The item stays highlighted while its editor is open; the rename test checks that saving
        // clears it.
        assertTrue(view.isHighlighted());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the editor's icon preview, which opens a list of icon sources, and clicks entry
     * `which`: the tests use 1 for a gallery picture and 2 for the icon-pack list. It returns
     * whatever dialog is latest afterwards, which is the pack list for 2; for 1 a picker activity
     * starts instead and callers ignore the return.
     */
    private static AlertDialog chooseSource(AlertDialog editor, int which) {
        editor.findViewById(R.id.info_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a solid 96x96 PNG of one colour, so the centre pixel of any scaled copy keeps that
     * colour. PNG is lossless, so the quality of 100 does not change the pixels.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Reads the centre pixel of the top compound drawable, the icon drawn above the label (index 1
     * in left, top, right, bottom order). The cast assumes that icon is a BitmapDrawable.
     */
    private static int middle(BubbleTextView view) {
        Bitmap icon = ((BitmapDrawable) view.getCompoundDrawables()[1]).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void theEditorRenamesAnItemAndTheDesktopShowsTheNewTitle() {
        // Alpha sits at cell (0,0), where openEditor drops, and a folder holding beta sits next to
        // it at (1,0).
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        FolderInfo folder = FolderTesting.addFolder(app, 1, 0, "com.example.beta");
        Launcher launcher = LauncherTesting.startLauncher();
        BubbleTextView view = (BubbleTextView) FolderTesting.page(0).getItemAt(0, 0);

        AlertDialog editor = openEditor(launcher, view);
        ((EditText) editor.findViewById(R.id.info_edit_text)).setText("Mail");
        // Idling the main looper after the positive button runs the posted save, so the view and
        // the row are updated before the asserts.
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mail", view.getText().toString());
        assertEquals("Mail", FolderTesting.row(app, alpha.id).getAsString("title"));
        assertFalse(view.isHighlighted());

        // a folder, through the same menu
        FolderIcon icon = (FolderIcon) FolderTesting.page(0).getItemAt(1, 0);
        // A folder cannot use openEditor, which only drops on cell (0,0), so it is dropped back on
        // its own cell (1,0) by hand and menu entry 0 opens the same editor.
        FolderTesting.drag(launcher, icon, FolderTesting.cellCenter(launcher, FolderTesting.page(0), 1, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.info_edit_text)).setText("Games");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A folder's title is shown in its folder_icon_name child view, not by the icon itself.
        assertEquals("Games", ((android.widget.TextView) icon.findViewById(R.id.folder_icon_name)).getText().toString());
        assertEquals("Games", FolderTesting.row(app, folder.id).getAsString("title"));
    }

    @Test
    public void aDrawerAppIsEditedFromItsLongPressAndTheDrawerShowsTheNewTitle() {
        // Beta goes into the app drawer, not onto the desktop; the drawer is then opened so its
        // item views exist.
        AppsCustomizePagedViewTest.install(app, "com.example.beta", "Beta", 1);
        Launcher launcher = AppsCustomizePagedViewTest.openDrawer();

        // In the drawer a plain long click opens the quick menu, with no drag back to a cell.
        AppsCustomizePagedViewTest.drawerItem(launcher, "Beta").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.info_edit_text)).setText("Mail");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppsCustomizePagedViewTest.drawerItem(launcher, "Mail") != null);
        // A drawer app's new title is kept in IconDatabase, keyed by package and activity class
        // name, not in a desktop row.
        assertEquals("Mail", IconDatabase.getInstance(app).getLabel("com.example.beta", "com.example.beta.Main"));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheItemsIconAndStays() {
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        BubbleTextView view = (BubbleTextView) FolderTesting.page(0).getItemAt(0, 0);

        // Source 1 opens no dialog: it starts an activity for a result, and the test expects
        // request code 15.
        chooseSource(openEditor(launcher, view), 1);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(15, pick.requestCode);
        // a picker of today answers with a content URI
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The stream supplier lets the content resolver open the URI and read the red PNG from it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png(Color.RED)));
        // The answer comes back through the launcher's activity result with RESULT_OK and the URI
        // as data, which loads the picture into the still-open editor.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        // The editor's preview shows the chosen picture before anything is saved.
        Bitmap preview = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.info_icon)).getDrawable()).getBitmap();
        assertEquals(Color.RED, preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.RED, middle(view));
        ContentValues row = FolderTesting.row(app, alpha.id);
        // The picture is stored in the row as bitmap bytes with the bitmap icon type, so it no
        // longer depends on the app's own icon.
        assertEquals(ItemInfo.ICON_TYPE_BITMAP, (int) row.getAsInteger("iconType"));
        byte[] stored = row.getAsByteArray("icon");
        Bitmap icon = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        // moved to another cell (a full save of the item) and loaded anew, it keeps the picture
        FolderTesting.drag(launcher, view, FolderTesting.cellCenter(launcher, FolderTesting.page(0), 1, 1));
        // Refresh rebuilds the desktop from the database. The worker looper is idled first because
        // its load posts the binds that the main looper then runs.
        launcher.refresh();
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, middle((BubbleTextView) FolderTesting.page(0).getItemAt(1, 1)));
    }

    /**
     * Native graphics makes BitmapFactory decode real image bytes, so the three-byte answer below
     * is not taken as a picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFirstFiveIconPacksAreFreeAndTheRestNeedThePremiumKey() {
        // Six packs answer the "org.adw.launcher.THEMES" action, one more than the five free ones,
        // each with a package, an activity and a plain label.
        for (int i = 0; i < 6; i++) {
            ResolveInfo pack = new ResolveInfo();
            pack.activityInfo = new ActivityInfo();
            pack.activityInfo.packageName = "com.example.pack" + i;
            pack.activityInfo.name = "com.example.pack" + i + ".Icons";
            pack.activityInfo.applicationInfo = new ApplicationInfo();
            pack.activityInfo.applicationInfo.packageName = pack.activityInfo.packageName;
            pack.nonLocalizedLabel = "Pack " + i;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        }
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        BubbleTextView view = (BubbleTextView) FolderTesting.page(0).getItemAt(0, 0);

        AlertDialog packs = chooseSource(openEditor(launcher, view), 2);
        assertEquals(6, packs.getListView().getAdapter().getCount());
        // Index 5, the sixth pack, starts nothing and the list stays open.
        packs.getListView().performItemClick(null, 5, 5);
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        assertTrue(packs.isShowing());

        // Index 4, the fifth and last free pack, starts ChangeIconSelectActivity with request code
        // 16 and the pack's package name as an extra.
        packs.getListView().performItemClick(null, 4, 4);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(16, pick.requestCode);
        assertEquals(ChangeIconSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("com.example.pack4", pick.intent.getStringExtra("package_name"));

        // an answer that is no picture changes nothing
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ChangeIconSelectActivity.EXTRA_ICON, new byte[] {1, 2, 3}));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The editor is saved after the invalid answer anyway, and the row's icon column stays
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FolderTesting.row(app, alpha.id).getAsByteArray("icon"));
        // The editor is opened afresh; the view is still at cell (0,0), so openEditor's fixed drop
        // cell still fits.
        chooseSource(openEditor(launcher, view), 2).getListView().performItemClick(null, 4, 4);
        pick = shadowOf(launcher).getNextStartedActivityForResult();

        // This time a real blue PNG comes back as the EXTRA_ICON bytes, and after saving the
        // desktop view shows it.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ChangeIconSelectActivity.EXTRA_ICON, png(Color.BLUE)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, middle(view));
    }
}
