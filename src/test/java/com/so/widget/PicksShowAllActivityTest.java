/*
 * Runs the launcher against a local content server that serves a picks config and its icons from a
 * temporary folder, then follows the launcher's menu into the picks list. The config holds one
 * topic and two picks, and each pick's icon URL points back at the server. The test replays the
 * intent the menu starts into a new activity and waits for the list to fill. It then checks that
 * the topic takes the first-row view, that titles and summaries are bound, that an icon is
 * downloaded and cached to a file, and that tapping a pick opens a store page for its package.
 */
package com.so.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.stub.ContentServer;
import com.sytenia.launchers6.theme.store.StoreTesting;
import com.sytenia.launchers6.theme.store.config.AppPicksConfigService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PicksShowAllActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The summary is always the title plus " summary", and the package is com.example. plus the
     * id, so the assertions can predict each row. For example, pick("clock", "Clock", url) gives
     * the summary "Clock summary" and the package com.example.clock.
     */
    private static String pick(String id, String title, String url) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"summary\":\"" + title + " summary\","
                + "\"package_name\":\"com.example." + id + "\",\"icon_url\":\"" + url + "/picks/" + id + ".png\"}";
    }

    @Test
    public void theLaunchersMenuOpensThePicksWithTheirIconsAndATapOpensTheStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is rooted at the temporary folder, so the files written below under picks/
        // are what the activity fetches; it is stopped at the end of the test.
        ContentServer server = StoreTesting.serve(folder.getRoot());
        String url = server.getUrl();
        StoreTesting.write(folder.getRoot(), "picks/app_picks_config.json", "{\"version\":1,\"topics\":["
                + pick("topic", "Featured", url) + "],\"picks\":[" + pick("notes", "Notes", url) + "," + pick("clock", "Clock", url) + "]}");
        for (String id : new String[] {"topic", "notes", "clock"}) {
            StoreTesting.write(folder.getRoot(), "picks/" + id + ".png", StoreTesting.png(Color.RED));
        }

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(shadowOf(launcher).clickMenuItem(2));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PicksShowAllActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records a started intent, so it is replayed here into a new activity.
        PicksShowAllActivity picks = Robolectric.buildActivity(PicksShowAllActivity.class, open).setup().get();

        ListView list = (ListView) picks.findViewById(R.id.picks_list);
        // The rows come after the config is fetched off the main thread; three rows are the topic
        // plus the two picks.
        StoreTesting.waitFor(() -> list.getChildCount() == 3);
        // the featured app heads the list
        assertTrue(list.getChildAt(0) instanceof PicksFirstView);
        assertEquals("Featured", ((TextView) list.getChildAt(0).findViewById(R.id.pick_first_title)).getText().toString());
        assertEquals("Notes", ((TextView) list.getChildAt(1).findViewById(R.id.titleId)).getText().toString());
        assertEquals("Clock summary", ((TextView) list.getChildAt(2).findViewById(R.id.summaryId)).getText().toString());
        ImageView icon = (ImageView) list.getChildAt(2).findViewById(R.id.iconId);
        // The icon arrives asynchronously, and once it is a bitmap its file must also exist at the
        // service's path for the id "clock".
        StoreTesting.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(new File(AppPicksConfigService.getIconPath("clock")).isFile());

        list.getChildAt(1).performClick();
        // Row 1 is Notes, so the started intent's data must end with the notes package.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.example.notes"));
        server.stop();
    }
}
