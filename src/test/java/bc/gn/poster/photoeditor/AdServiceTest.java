/*
 * Drives the home screen, the trending apps screen, the exit dialog and the update prompt under
 * Robolectric against the ad server that AdServiceRule runs, checking what each screen shows from
 * the served data and which requests reach the server. Tests that depend on network answers go
 * through launchHome or adService.settle, which idle the main looper until every queued Volley
 * request has finished, so the asserts see delivered responses. The update prompt tests set the
 * "is_remind_me_later" and "date_first_launch" preferences through SpUtil, or the installed
 * versionCode, before launching, then inspect the latest dialog.
 */
package bc.gn.poster.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.AppController;
import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private static final String MARKET = "market://details?id=%s&&referrer=bc.gn.poster.photoeditor";
    /**
     * The rule's before() runs around each test, starting a server on the ads.json named by the
     * adservice.data property and counting queued against finished requests.
     */
    @Rule
    public AdServiceRule adService = new AdServiceRule();
    /**
     * Gives noPromptWhenNoNewerVersionIsOut a place to write its own ads data file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup() takes the activity through create, start and resume, and settle then waits for the
     * ad grid and version check responses, so a caller sees the finished screen; a second call
     * launches another home against the same server.
     */
    private Splash_activity launchHome() throws InterruptedException {
        Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();
        adService.settle();
        return home;
    }

    private static String firstName(GridView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(R.id.txt_grid_appname)).getText().toString();
    }

    /**
     * Returns null unless the latest dialog is a showing androidx AlertDialog, so assertNull
     * covers both "no prompt built" and "prompt dismissed".
     */
    private static AlertDialog updatePrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void homeGridShowsPlacementOneAdsAndOpensTheirStorePage() throws Exception {
        Splash_activity home = launchHome();
        GridView grid = home.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_adstext).getVisibility());
        // The count, the first name and the clicked package below all come from the placement one
        // entries in the served ads.json.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Photo Frames", firstName(grid));
        assertNotNull(((NetworkImageView) grid.getChildAt(0).findViewById(R.id.appicon)).getDrawable());

        // Clicking position 1 must open the store page of the second ad, whose package is filled
        // into MARKET.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(String.format(MARKET, "com.example.collage"), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void trendingAppsShowPlacementSevenOpenTheStoreAndGoBack() throws Exception {
        Splash_activity home = launchHome();
        // Robolectric only records the started intent, so the test builds TrendingAppActivity from
        // it and settles again for that screen's own request.
        home.findViewById(R.id.btn_trendingapp).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class, started).setup().get();
        adService.settle();
        GridView grid = trending.findViewById(R.id.ads_gridview);
        assertEquals(View.GONE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Sticker Pack", firstName(grid));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(String.format(MARKET, "com.example.stickers"), shadowOf(trending).getNextStartedActivity().getDataString());
        trending.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(trending.isFinishing());
    }

    @Test
    public void trendingAppsOfflineShowTheNoInternetLayout() {
        // Clearing the active network info makes the device look offline; no settle is needed,
        // since no request should be queued at all.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, trending.findViewById(R.id.ads_gridview).getVisibility());
        // An empty request list on the server shows the offline path never sent anything.
        assertTrue(adService.server.requests.isEmpty());
    }

    @Test
    public void exitDialogShowsPlacementTwoAdsNoStaysAndYesCloses() throws Exception {
        Splash_activity home = launchHome();
        // Exit shows a dialog with the two placement two ads; No must dismiss it and leave the
        // home running.
        home.findViewById(R.id.btn_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.ads_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_bdadstext).getVisibility());
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // Back press must build a new dialog instance rather than reshow the old one, and its Yes
        // finishes the home.
        home.onBackPressed();
        Dialog backDialog = ShadowDialog.getLatestDialog();
        assertTrue(backDialog != dialog && backDialog.isShowing());
        backDialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void noUpdatePromptOnceYesHasClosedTheHome() throws Exception {
        // The queue holds the update check until Yes has closed the home screen.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // With the queue stopped, the version check stays pending while Exit and Yes finish the
        // home; starting the queue lets it be answered afterwards, and no prompt may appear on the
        // finished screen.
        queue.stop();
        Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();
        home.findViewById(R.id.btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        queue.start();
        adService.settle();
        // A count of 1 proves the check was really sent and answered, so the null prompt is not
        // just a missing response.
        assertEquals(1, adService.count("check_version_code"));
        assertTrue(home.isFinishing());
        assertNull(updatePrompt());
    }

    @Test
    public void onlyTheFirstLaunchCountsADownload() throws Exception {
        // Each launch sends display_ads, but across both launches only one download_app is sent,
        // with exactly the query string asserted below.
        launchHome();
        launchHome();
        assertEquals(2, adService.count("display_ads"));
        assertEquals(1, adService.count("download_app"));
        assertTrue(adService.server.requests.contains("download_app?package_name=bc.gn.poster.photoeditor&"));
    }

    @Test
    public void updateOpensTheStorePageAndClearsTheRemindFlag() throws Exception {
        // The remind flag is set but no date_first_launch is stored, and the prompt still appears
        // on launch.
        SpUtil.getInstance().putBoolean("is_remind_me_later", true);
        Splash_activity home = launchHome();
        AlertDialog prompt = updatePrompt();
        assertEquals("New update available!",
                ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // AlertDialog delivers button clicks through a handler message, so the looper is idled
        // before the started intent and the cleared flag are checked.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The update link is the plain store page, without the referrer that ad links carry.
        assertEquals("market://details?id=bc.gn.poster.photoeditor", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(SpUtil.getInstance().getBoolean("is_remind_me_later"));
    }

    @Test
    public void remindMeLaterStoresTheTimeAndKeepsThePromptAway() throws Exception {
        launchHome();
        // Taken before the press, so the stored time must be no earlier than this minus one second
        // of slack.
        long before = System.currentTimeMillis();
        updatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtil.getInstance().getBoolean("is_remind_me_later"));
        assertTrue(SpUtil.getInstance().getLong("date_first_launch", 0) >= before - 1000);

        // A relaunch within seven days of the stored time shows no prompt.
        launchHome();
        assertNull(updatePrompt());

        // Seven days on, the prompt is back; a second press defers it again from that press.
        SpUtil.getInstance().putLong("date_first_launch", before - 7 * DateUtils.DAY_IN_MILLIS - 1000);
        // The stored time is now seven days and one second back, so this launch shows the prompt,
        // and pressing later again stores the new time.
        launchHome();
        long again = System.currentTimeMillis();
        updatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtil.getInstance().getLong("date_first_launch", 0) >= again - 1000);
        launchHome();
        assertNull(updatePrompt());
    }

    @Test
    public void thePromptReturnsOnlyOnceSevenDaysHavePassed() throws Exception {
        // Boundary check: a stored time 60 seconds short of seven days ago (6 days 23 h 59 min
        // elapsed) keeps the prompt away, while one second past seven days brings it back.
        long sevenDays = 7 * DateUtils.DAY_IN_MILLIS;
        SpUtil.getInstance().putBoolean("is_remind_me_later", true);
        SpUtil.getInstance().putLong("date_first_launch", System.currentTimeMillis() - sevenDays + 60_000);
        launchHome();
        assertNull(updatePrompt());

        SpUtil.getInstance().putLong("date_first_launch", System.currentTimeMillis() - sevenDays - 1000);
        launchHome();
        assertNotNull(updatePrompt());
    }

    @Test
    public void noPromptWhenNoNewerVersionIsOut() throws Exception {
        // The installed version is the one sent: at 6, the server's 6 is no newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 6;
        // With the installed versionCode at 6 and the served data also at 6, the check finds
        // nothing newer.
        launchHome();
        assertNull(updatePrompt());

        // The new file serves version_code 5 and no places; adService.start stops the old server
        // and serves this file, and count reads the new server, so it counts only this launch's
        // check.
        File data = folder.newFile("ads.json");
        Files.writeString(data.toPath(), "{\"version_code\": 5, \"places\": []}");
        adService.start(data);
        launchHome();
        assertEquals(1, adService.count("check_version_code"));
        assertNull(updatePrompt());
    }
}
