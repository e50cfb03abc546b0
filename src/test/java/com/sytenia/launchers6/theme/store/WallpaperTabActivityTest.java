/*
 * Tests the wallpaper tab of the store and the activities it starts: the preview pager, the
 * cropper and the gallery picker. setUp serves a temporary folder and loads the screen metrics
 * that the sizes are checked against. openWithServerList writes a wallpaper list and its images,
 * opens the store host at its wallpaper tab, waits for the list to be saved, and then opens the
 * tab that shows it. Intents from startActivityForResult are taken with started and opened by
 * hand, and results are fed back with receiveResult. WallpaperManagerShadow records each picture
 * and size that gets set.
 */
package com.sytenia.launchers6.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.stub.ContentServer;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.theme.store.storage.FileCache;
import com.sytenia.launchers6.util.IconCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class WallpaperTabActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StoreTesting.serve(folder.getRoot());
        // as the store host does before its tabs open
        ScreenInfo.loadDisplayMetrics(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup takes the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private WallpaperTabActivity openTab() {
        return open(WallpaperTabActivity.class, new Intent(app, WallpaperTabActivity.class));
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static GridView grid(WallpaperTabActivity tab, Class page) {
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (page.isInstance(pager.getChildAt(i))) {
                return (GridView) pager.getChildAt(i).findViewById(R.id.photo_grid);
            }
        }
        throw new AssertionError(page + " not in the pager");
    }

    /**
     * Like StoreTesting.png, but with a chosen size, so that cropping and sampling can be checked
     * by dimensions.
     */
    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The server lists one wallpaper; the store opens at its wallpaper tab (Robolectric starts no
     * tab activity, so the tab is then opened as the host's tab would), whose first visit fetches
     * the list and the next shows it.
     */
    private WallpaperTabActivity openWithServerList() throws Exception {
        return openWithServerList("{\"image\":\"U/wallpaper/sea.png\",\"thumbnail\":\"U/wallpaper/sea_thumb.png\",\"description\":\"Sea\"}");
    }

    /** As above, with the list's items (U for the server's address). */
    private WallpaperTabActivity openWithServerList(String items) throws Exception {
        File root = folder.getRoot();
        StoreTesting.write(root, "wallpaper/sea_thumb.png", StoreTesting.png(Color.GREEN));
        StoreTesting.write(root, "wallpaper/sea.png", StoreTesting.png(Color.BLUE));
        // Every capital U in the items becomes the server address, so the item text must contain
        // no other capital U.
        StoreTesting.write(root, "wallpaper/wallpaper_list.json", ("{\"wallpapers\":[" + items + "]}").replace("U", server.getUrl()));
        KKStoreTabHostActivity.startTab(app, "WALLPAPER");
        KKStoreTabHostActivity host = open(KKStoreTabHostActivity.class, shadowOf(app).getNextStartedActivity());
        // The host is opened from the intent that startTab sent and is polled until its tab host
        // shows the WALLPAPER tab.
        StoreTesting.waitFor(() -> host.tabHost != null && "WALLPAPER".equals(host.tabHost.getCurrentTabTag()));
        openTab();
        // The list's cache file path comes from its address; once that file exists, the second
        // openTab can read the saved list.
        String list = FileCache.toLocalPath(Uri.parse(server.getUrl() + "/wallpaper/wallpaper_list.json"));
        StoreTesting.waitFor(() -> new File(list).isFile());
        return openTab();
    }

    /** Opens the preview an online wallpaper's click asked for and waits for its picture. */
    private static WallpaperViewPagerActivity preview(Intent intent) {
        WallpaperViewPagerActivity pager = open(WallpaperViewPagerActivity.class, intent);
        // Picasso hands its results over in batches, 200 ms apart on the looper clock
        StoreTesting.waitFor(() -> {
            // Each poll advances the looper clock by 200 ms, and the picture counts as shown once
            // the watting view is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return pager.findViewById(R.id.watting).getVisibility() == View.GONE;
        });
        return pager;
    }

    @Test
    public void onlineWallpaperIsShownSetAndThenLocal() throws Exception {
        WallpaperTabActivity tab = openWithServerList();
        GridView online = grid(tab, WallpaperOnLineView.class);
        assertEquals(1, online.getAdapter().getCount());
        ImageView thumb = (ImageView) online.getChildAt(0).findViewById(R.id.wallpaperitem);
        // A green pixel shows that the thumbnail, not the full blue image, reached the cell.
        StoreTesting.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN);

        online.performItemClick(online.getChildAt(0), 0, 0);
        Intent intent = started(tab);
        WallpaperViewPagerActivity pager = preview(intent);
        assertEquals("Sea", ((TextView) pager.findViewById(R.id.description)).getText().toString());
        pager.findViewById(R.id.wallpaperset).performClick();
        StoreTesting.waitFor(pager::isFinishing);
        // A blue pixel shows the full image was set, scaled to the screen's height.
        assertEquals(Color.BLUE, WallpaperManagerShadow.wallpaper.getPixel(0, 0));
        assertEquals(ScreenInfo.heightPixels, WallpaperManagerShadow.wallpaper.getHeight());

        // the store closes; the wallpaper is a local one now
        shadowOf(tab).receiveResult(intent, Activity.RESULT_OK, shadowOf(pager).getResultIntent());
        assertTrue(tab.isFinishing());
        // Two local cells are expected: the choose cell at position 0 and the newly saved sea
        // picture.
        assertEquals(2, grid(openTab(), WallpaperLocalView.class).getAdapter().getCount());
    }

    @Test
    public void themeWallpapersAreLocalAndALongPressDeletesOne() throws Exception {
        // The installed theme's wallpaper is expected in the local grid at position 1, tagged with
        // the theme's label.
        StoreTesting.install(StoreTesting.THEME, "Store theme", "org.adw.launcher.THEMES", null);
        ActivityController<WallpaperTabActivity> controller = Robolectric.buildActivity(WallpaperTabActivity.class).setup();
        WallpaperTabActivity tab = controller.get();
        GridView local = grid(tab, WallpaperLocalView.class);
        StoreTesting.waitFor(() -> local.getAdapter().getCount() == 2);
        View cell = local.getAdapter().getView(1, null, local);
        assertEquals("Store theme", cell.getTag());

        // the first cell picks pictures from the gallery
        local.performItemClick(local.getAdapter().getView(0, null, local), 0, 0);
        Intent pick = started(tab);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Long-pressing the theme cell and confirming is expected to remove it, leaving only the
        // choose cell and no saved wallpapers.
        local.getOnItemLongClickListener().onItemLongClick(local, cell, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, local.getAdapter().getCount());
        assertEquals(0, FileCache.listWallpapers().size());
        // its receiver unregistered itself, so closing the tab does not unregister it twice
        controller.destroy();
    }

    @Test
    public void localWallpaperIsPreviewedCroppedOrSet() throws Exception {
        // Pictures in this folder fill local positions 1 and 2 after the choose cell, so a.png is
        // at 1 and b.png at 2.
        File store = new File(IconCacheUtil.getStorageDir() + "/wallpaper/png");
        StoreTesting.write(store, "a.png", StoreTesting.png(Color.RED));
        StoreTesting.write(store, "b.png", StoreTesting.png(Color.YELLOW));
        WallpaperTabActivity tab = openTab();
        GridView local = grid(tab, WallpaperLocalView.class);
        local.performItemClick(local.getAdapter().getView(2, null, local), 2, 2);
        WallpaperViewPagerActivity pager = open(WallpaperViewPagerActivity.class, started(tab));
        // Grid position 2 opens pager page 1, since the choose cell has no page.
        assertEquals(1, pager.pager.getCurrentItem());

        pager.findViewById(R.id.cropper).performClick();
        // Cropping is expected to start with the file address of the picture on screen, b.png.
        assertEquals(Uri.fromFile(new File(store, "b.png")), started(pager).getData());
        pager.findViewById(R.id.wallpaperset).performClick();
        StoreTesting.waitFor(pager::isFinishing);
        assertEquals(Color.YELLOW, WallpaperManagerShadow.wallpaper.getPixel(0, 0));
        // The suggested size is expected to be twice the screen width by the screen height, a
        // scrolling wallpaper.
        assertEquals(new Point(2 * ScreenInfo.widthPixels, ScreenInfo.heightPixels), WallpaperManagerShadow.desired);
        assertEquals("finish", shadowOf(pager).getResultIntent().getStringExtra("order"));
        // a wallpaper of the store is not added again
        assertEquals(2, FileCache.listWallpapers().size());
        // a wallpaper cell handed back for position 0 gives way to the choose cell
        assertNull(local.getAdapter().getView(0, local.getAdapter().getView(2, null, local), local).findViewById(R.id.wallpaperitem));
    }

    @Test
    public void pickedPictureIsCroppedForAScrollingWallpaper() throws Exception {
        WallpaperTabActivity tab = openTab();
        GridView local = grid(tab, WallpaperLocalView.class);
        local.performItemClick(local.getAdapter().getView(0, null, local), 0, 0);
        Intent pick = started(tab);
        // a picture named without an extension, in a folder whose name has a dot
        File photo = new File(folder.getRoot(), "my.pics/photo");
        StoreTesting.write(folder.getRoot(), "my.pics/photo", png(300, 200, Color.CYAN));
        shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        WallpaperCropperActivity cropper = open(WallpaperCropperActivity.class, started(tab));
        // Both types are clicked, static and then scroll; the last choice, scroll, is expected to
        // give a picture twice the screen width.
        cropper.findViewById(R.id.static_type).performClick();
        cropper.findViewById(R.id.scroll_type).performClick();
        cropper.findViewById(R.id.wallpaperset).performClick();
        StoreTesting.waitFor(cropper::isFinishing);
        Bitmap wallpaper = WallpaperManagerShadow.wallpaper;
        assertEquals(new Point(2 * ScreenInfo.widthPixels, ScreenInfo.heightPixels),
                new Point(wallpaper.getWidth(), wallpaper.getHeight()));
        assertEquals(Color.CYAN, wallpaper.getPixel(0, 0));
        assertEquals(WallpaperManagerShadow.desired, new Point(wallpaper.getWidth(), wallpaper.getHeight()));
        assertTrue(FileCache.listWallpapers().get(0).endsWith("/photo.png"));
    }

    @Test
    public void aTabClosedBeforeItStartedIsReleased() {
        // the store is left while its wallpaper tab is being created
        Robolectric.buildActivity(WallpaperTabActivity.class).create().destroy();
    }

    @Test
    public void anOnlineCellTakenForAnotherKeepsThatOnesThumbnail() throws Exception {
        // the first thumbnail is not on the server; the second is kept once shown
        WallpaperTabActivity tab = openWithServerList("{\"image\":\"U/a.png\",\"thumbnail\":\"U/a_thumb.png\"},"
                + "{\"image\":\"U/wallpaper/sea.png\",\"thumbnail\":\"U/wallpaper/sea_thumb.png\"}");
        GridView online = grid(tab, WallpaperOnLineView.class);
        String kept = FileCache.toLocalPath(Uri.parse(server.getUrl() + "/wallpaper/sea_thumb.png"));
        StoreTesting.waitFor(() -> new File(kept).isFile());
        View cell = online.getAdapter().getView(1, null, online);
        ImageView thumb = (ImageView) cell.findViewById(R.id.wallpaperitem);
        // scrolled: the cell shows the first item, whose thumbnail is fetched, then the second again
        online.getAdapter().getView(0, cell, online);
        // The image view's tag holds the fetch started for item 0. When the cell is rebound to
        // item 1, that late and failing fetch must not replace the green thumbnail.
        AsyncTask fetch = (AsyncTask) thumb.getTag();
        online.getAdapter().getView(1, cell, online);
        StoreTesting.waitFor(() -> fetch.getStatus() == AsyncTask.Status.FINISHED);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertTrue(shown != null && shown.getPixel(0, 0) == Color.GREEN);
    }

    @Test
    public void onLowMemoryAPictureIsDecodedSampledToTheScreen() throws Exception {
        int width = ScreenInfo.widthPixels;
        int height = ScreenInfo.heightPixels;
        File store = new File(IconCacheUtil.getStorageDir() + "/wallpaper/png");
        StoreTesting.write(store, "big.png", png(4 * width, 4 * height, Color.MAGENTA));
        openTab();
        // A small total memory is expected to make the pager sample its decode. For example, a
        // picture 4 times the screen in each direction, sampled by 4, comes out at exactly the
        // screen size.
        ScreenInfo.totalMemory = 500000L;
        WallpaperViewPagerActivity pager = open(WallpaperViewPagerActivity.class,
                new Intent(app, WallpaperViewPagerActivity.class).putExtra("fileName", "big"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) pager.pager.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(new Point(width, height), new Point(shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void aRemotePictureIsKeptAtTheLocalPathOfItsAddress() throws Exception {
        WallpaperTabActivity tab = openWithServerList();
        String sea = server.getUrl() + "/wallpaper/sea.png";
        String path = FileCache.toLocalPath(Uri.parse(sea));
        // The same address always maps to the same path, a different folder gives a different
        // path, and the .png extension is kept.
        assertEquals(path, FileCache.toLocalPath(Uri.parse(sea)));
        assertNotEquals(path, FileCache.toLocalPath(Uri.parse(server.getUrl() + "/other/sea.png")));
        assertTrue(path.endsWith(".png"));
        grid(tab, WallpaperOnLineView.class).performItemClick(grid(tab, WallpaperOnLineView.class).getChildAt(0), 0, 0);
        Intent intent = started(tab);
        preview(intent);
        assertTrue(new File(path).isFile());
        // without the server the kept picture is shown and can be set
        server.stop();
        WallpaperViewPagerActivity pager = preview(intent);
        pager.findViewById(R.id.wallpaperset).performClick();
        StoreTesting.waitFor(pager::isFinishing);
        assertEquals(Color.BLUE, WallpaperManagerShadow.wallpaper.getPixel(0, 0));
    }
}
