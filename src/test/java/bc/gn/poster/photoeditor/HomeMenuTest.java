/*
 * Checks where each home menu entry leads: the storage request at launch, the poster type chooser,
 * My Creation's listing of saved posters, store and privacy links when online with a toast when
 * offline, and the share chooser. Each test starts from the home built in the field initializer;
 * tap and open follow a click to the started intent and build that activity, and other test
 * classes import them.
 */
package bc.gn.poster.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import bc.gn.poster.photoeditor.LatterPhotoposter.PhotoPoster;
import bc.gn.poster.photoeditor.Magazine.MagazinePoster;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * Order matters, since assertArrayEquals compares the request position by position.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * JUnit makes a new instance per test, so each test gets its own freshly set up home.
     */
    private final Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();

    /** Taps a view and returns the intent that the tap started, if any. */
    static Intent tap(Activity activity, int viewId) {
        // getNextStartedActivity also consumes the intent and gives null when the click started
        // nothing, which the offline test relies on.
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Failing here names the wrong destination instead of building the wrong screen; an intent
        // without a component would throw.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeAsksForStorageUnlessItIsGranted() {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(RuntimePermissionsActivity.REQUEST_GALLERY, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // Once both permissions are granted, a newly built home must ask for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Splash_activity granted = Robolectric.buildActivity(Splash_activity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void startChoosesThePosterType() {
        MainActivity chooser = open(MainActivity.class, tap(home, R.id.btn_Start));
        int[] frameButtons = {R.id.btn_magazine, R.id.btn_pip, R.id.btn_mobile};
        // The loop index doubles as the expected MainActivity.id: magazine 0, pip 1, mobile 2.
        for (int id = 0; id < frameButtons.length; id++) {
            Intent frames = tap(chooser, frameButtons[id]);
            assertEquals(MagazinePoster.class.getName(), frames.getComponent().getClassName());
            assertEquals(id, MainActivity.id);
        }
        // The letter button goes to PhotoPoster instead of the frame list.
        assertEquals(PhotoPoster.class.getName(), tap(chooser, R.id.btn_letter).getComponent().getClassName());
    }

    @Test
    public void myCreationShowsTheSavedPosters() throws Exception {
        // With no saved posters the empty message is visible.
        CreationActivity empty = open(CreationActivity.class, tap(home, R.id.btn_mycreation));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_empty).getVisibility());

        File folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);
        // Creates the app folder and two 8 by 8 PNGs where saved posters are kept.
        folder.mkdirs();
        for (String name : new String[]{"poster_1.png", "poster_2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        CreationActivity creation = open(CreationActivity.class, tap(home, R.id.btn_mycreation));
        GridView grid = creation.findViewById(R.id.creation_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The listing puts poster_2 first, so the later name comes ahead of the earlier one.
        assertEquals(new File(folder, "poster_2.png").getPath(), grid.getAdapter().getItem(0));
        assertEquals(View.GONE, creation.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void storeAndPrivacyPagesOpenOnline() {
        String privacy = home.getString(R.string.privacy_url);
        assertEquals(home.getString(R.string.more_apps_url), tap(home, R.id.btn_moreapp).getDataString());
        assertEquals("market://details?id=bc.gn.poster.photoeditor", tap(home, R.id.btn_rateus).getDataString());
        assertEquals(privacy, tap(home, R.id.btn_privacy).getDataString());
        assertEquals(privacy, tap(home, R.id.privacy).getDataString());
    }

    @Test
    public void storeAndPrivacyButtonsOfflineSayNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the network info makes the home look offline; clearing started intents removes
        // any from setup, so the null check sees only the button's tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(home).clearNextStartedActivities();
        for (int button : new int[]{R.id.btn_moreapp, R.id.btn_rateus, R.id.btn_privacy}) {
            // Resetting per button ensures the toast text checked comes from that button's tap.
            ShadowToast.reset();
            assertNull(tap(home, button));
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareAppOffersTheShareText() {
        // Share wraps an ACTION_SEND intent with the share text inside an ACTION_CHOOSER.
        Intent chooser = tap(home, R.id.btn_shareApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Constant.strShareText, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
