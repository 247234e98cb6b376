/*
 * Follows the frame poster path, home then Start then a poster type then its first frame, into
 * Edit_activity, and checks the frame shown, gallery photo gestures, and saving into the app
 * folder on external storage that My Creation lists. openEditor, touch and saved are static so
 * LetterPosterTest reuses them, and they rely on HomeMenuTest.tap and open to follow each started
 * intent by hand.
 */
package bc.gn.poster.photoeditor;

import static bc.gn.poster.photoeditor.HomeMenuTest.open;
import static bc.gn.poster.photoeditor.HomeMenuTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bc.gn.poster.photoeditor.Magazine.Edit_activity;
import bc.gn.poster.photoeditor.Magazine.MagazinePoster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FramePosterTest {
    /**
     * Holds the PNG that stands in the gallery pick result.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Home, Start, a frame poster type, then its first frame: the editor with that frame. */
    static Edit_activity openEditor(int posterButton) {
        // Each step builds the next activity from the intent the previous tap started, and open
        // checks that the intent names the expected class.
        Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();
        MainActivity chooser = open(MainActivity.class, tap(home, R.id.btn_Start));
        MagazinePoster frames = open(MagazinePoster.class, tap(chooser, posterButton));
        GridView grid = frames.findViewById(R.id.magazinegrid);
        // Item 0 is the first frame; the frames screen leaves it in the static
        // MagazinePoster.bitmap that the editor shows.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return open(Edit_activity.class, shadowOf(frames).getNextStartedActivity());
    }

    /**
     * Builds one event from x,y pairs: pointer i gets id i and position (xy[2i], xy[2i+1]); e.g.
     * touch(ACTION_MOVE, 50, 50, 50, 250) gives two pointers, and an odd trailing value is dropped
     * by the integer division.
     */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, pressure and size 1, and every other field 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * listFiles gives null when the folder does not exist, which is turned into an empty array so
     * callers can check length 0.
     */
    static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void eachPosterTypeListsTheFramesOfItsFolder() throws Exception {
        // folders and buttons are index-aligned: the i-th button must show frame_1.png from the
        // i-th asset folder.
        String[] folders = {"magazins", "piptype", "mobile"};
        int[] buttons = {R.id.btn_magazine, R.id.btn_pip, R.id.btn_mobile};
        for (int i = 0; i < folders.length; i++) {
            Edit_activity editor = openEditor(buttons[i]);
            Bitmap frame = BitmapFactory.decodeStream(editor.getAssets().open(folders[i] + "/frame_1.png"));
            ImageView shown = editor.findViewById(R.id.iv_frame_image);
            assertTrue(frame.sameAs(MagazinePoster.bitmap));
            assertTrue(MagazinePoster.bitmap.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        }
    }

    @Test
    public void aGalleryPhotoGoesUnderTheFrameAndMovesScalesAndRotates() throws Exception {
        Edit_activity editor = openEditor(R.id.btn_magazine);
        // The tap returns the pick intent; receiveResult answers it with a 40 by 30 PNG as if
        // chosen in the gallery.
        Intent pick = tap(editor, R.id.ff_gallary);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView image = editor.findViewById(R.id.iv_gallary_image);
        // An intrinsic width of 40 shows the photo was loaded at its own size under the frame.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());

        // A one-finger drag from (100,100) to (130,120) must translate the photo by (30,20).
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 120));
        assertEquals(30, image.getTranslationX(), 0.01);
        assertEquals(20, image.getTranslationY(), 0.01);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        // The pointer index 1 is shifted into the action, making this the second finger going
        // down; the fingers start 100 px apart along x.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 150, 50));
        // The second finger moves to (50,250): its distance from the first goes from 100 to 200
        // (scale 2) and the line between them turns from 0 to 90 degrees.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 50, 250));
        assertEquals(2, image.getScaleX(), 0.01);
        assertEquals(90, image.getRotation(), 0.01);
    }

    @Test
    public void saveWritesTheCapturedPosterWhichMyCreationShows() throws Exception {
        // With the permission granted, Save shows the confirmation dialog instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Edit_activity editor = openEditor(R.id.btn_mobile);
        FrameLayout poster = editor.findViewById(R.id.fl_main);
        editor.findViewById(R.id.save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.native_confirmationtitle),
                ((TextView) dialog.findViewById(R.id.txt_titleAlert)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click arrives through a handler message, so the looper is idled before the files are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, saved().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved"));
        Bitmap file = BitmapFactory.decodeStream(new FileInputStream(saved()[0]));
        // The file must match fl_main's size, so the saved image is a capture of the poster
        // layout.
        assertEquals(poster.getWidth(), file.getWidth());
        assertEquals(poster.getHeight(), file.getHeight());
        // A fresh home opened afterwards must list the one saved poster under My Creation.
        Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();
        CreationActivity creation = open(CreationActivity.class, tap(home, R.id.btn_mycreation));
        assertEquals(1, ((GridView) creation.findViewById(R.id.creation_grid)).getAdapter().getCount());
    }

    @Test
    public void cancelWritesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Edit_activity editor = openEditor(R.id.btn_pip);
        editor.findViewById(R.id.save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must write nothing and close the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved().length);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void saveWithoutPermissionAsksForIt() {
        // Without the grant, Save must request WRITE_EXTERNAL_STORAGE and show no dialog.
        Edit_activity editor = openEditor(R.id.btn_magazine);
        editor.findViewById(R.id.save).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
