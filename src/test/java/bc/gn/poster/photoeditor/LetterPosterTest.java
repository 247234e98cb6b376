/*
 * Covers the letter poster path: PhotoPoster's key pad builds a row of letter tiles, Done captures
 * that row into PhotoPoster.lettersBitmap and opens PeoplePoster_Edit, where the frame strip,
 * colour picker, toolbar toggle, stickers, text and save are checked. Keys and tile drawables are
 * looked up by resource name, so both lists can stay as plain strings. Helpers come from
 * FramePosterTest, HomeMenuTest and StickerAndTextTest.
 */
package bc.gn.poster.photoeditor;

import static bc.gn.poster.photoeditor.FramePosterTest.saved;
import static bc.gn.poster.photoeditor.FramePosterTest.touch;
import static bc.gn.poster.photoeditor.HomeMenuTest.open;
import static bc.gn.poster.photoeditor.HomeMenuTest.tap;
import static bc.gn.poster.photoeditor.StickerAndTextTest.addSticker;
import static bc.gn.poster.photoeditor.StickerAndTextTest.addText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bc.gn.poster.photoeditor.LatterPhotoposter.PeoplePoster_Edit;
import bc.gn.poster.photoeditor.LatterPhotoposter.PhotoPoster;
import bc.gn.poster.photoeditor.StickUtils.StickerImageViewNew;
import bc.gn.poster.photoeditor.StickUtils.StickerTextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LetterPosterTest {
    /**
     * KEYS and TILES are index-aligned: the key at position i must add a tile whose view id is the
     * drawable named at position i, e.g. text_a gives aa and text_ex gives ec.
     */
    private static final String KEYS = "text_a text_b text_c text_d text_e text_f text_g text_h text_i text_j text_k "
            + "text_l text_m text_n text_o text_p text_q text_r text_s text_t text_u text_v text_w text_x text_y text_z "
            + "button_space text_ex text_and text_doller text_mod text_equal text_close text_open text_plus text_questionmark";
    private static final String TILES = "aa bb cc dd ee ff gg hh ii jj kk ll mm nn oo pp qq rr ss tt uu vv ww xx yy zz "
            + "space ec and doller mod equal close_c open plus questionmark";

    private static PhotoPoster openLetterPoster() {
        Splash_activity home = Robolectric.buildActivity(Splash_activity.class).setup().get();
        MainActivity chooser = open(MainActivity.class, tap(home, R.id.btn_Start));
        return open(PhotoPoster.class, tap(chooser, R.id.btn_letter));
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById(0) then gives null, so a
     * misspelt key fails on the click.
     */
    private static int id(PhotoPoster poster, String type, String name) {
        return poster.getResources().getIdentifier(name, type, poster.getPackageName());
    }

    /**
     * Each letter maps to the key "text_" plus its lower case, so only letter keys can be typed
     * here; "HI" clicks text_h and text_i.
     */
    private static PeoplePoster_Edit openEditor(String letters) {
        PhotoPoster poster = openLetterPoster();
        for (char letter : letters.toCharArray()) {
            poster.findViewById(id(poster, "id", "text_" + Character.toLowerCase(letter))).performClick();
        }
        // Idling lets the new tiles lay out before Done captures the row.
        shadowOf(Looper.getMainLooper()).idle();
        return open(PeoplePoster_Edit.class, tap(poster, R.id.iv_done));
    }

    @Test
    public void eachKeyAddsItsTileAndEraseRemovesTheLast() {
        PhotoPoster poster = openLetterPoster();
        LinearLayout row = poster.findViewById(R.id.containerAlphabets);
        // The info card shows while the row is empty; after the keys it hides and the message card
        // shows.
        assertEquals(View.VISIBLE, poster.findViewById(R.id.custom_info_card).getVisibility());
        String[] keys = KEYS.split(" "), tiles = TILES.split(" ");
        for (int i = 0; i < keys.length; i++) {
            poster.findViewById(id(poster, "id", keys[i])).performClick();
            assertEquals(id(poster, "drawable", tiles[i]), row.getChildAt(i).getId());
        }
        assertEquals(View.GONE, poster.findViewById(R.id.custom_info_card).getVisibility());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.custom_message).getVisibility());

        // Erase drops only the last tile, leaving the tile of the second-last key, plus, at the
        // end.
        poster.findViewById(R.id.text_erase).performClick();
        assertEquals(keys.length - 1, row.getChildCount());
        assertEquals(R.drawable.plus, row.getChildAt(keys.length - 2).getId());
    }

    @Test
    public void doneNeedsTilesAndThenOpensTheEditorWithTheirImage() {
        PhotoPoster poster = openLetterPoster();
        // Clearing first means the null check sees only Done's result: with no tiles it toasts and
        // starts nothing.
        shadowOf(poster).clearNextStartedActivities();
        poster.findViewById(R.id.iv_done).performClick();
        assertEquals(poster.getString(R.string.enter_some_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(poster).getNextStartedActivity());

        PeoplePoster_Edit editor = openEditor("HI");
        // The typed letters reach the editor in the "name" extra.
        assertEquals("HI", editor.getIntent().getStringExtra("name"));
        ImageView image = editor.findViewById(R.id.image);
        // Two tiles must make the capture wider than twice texture_view_size.
        assertTrue(PhotoPoster.lettersBitmap.getWidth() > 2 * poster.getResources().getDimension(R.dimen.texture_view_size));
        assertTrue(PhotoPoster.lettersBitmap.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
        // A 15 px drag along x must move the image by 15.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 25, 10));
        assertEquals(15, image.getTranslationX(), 0.01);

        // A row wider than the screen is captured as the row draws itself, with no scroll bar.
        PhotoPoster wide = openLetterPoster();
        // Eleven m tiles make the row wider than the screen; the expected image is the row drawing
        // itself at its full size.
        for (int i = 0; i < 11; i++) {
            wide.findViewById(R.id.text_m).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        wide.findViewById(R.id.iv_done).performClick();
        View row = wide.findViewById(R.id.containerAlphabets);
        Bitmap expected = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(expected));
        assertTrue(PhotoPoster.lettersBitmap.sameAs(expected));
    }

    @Test
    public void frameStripAndColourPickerSetTheBackground() throws Exception {
        PeoplePoster_Edit editor = openEditor("A");
        View strip = editor.findViewById(R.id.ll_framelist);
        ImageView background = editor.findViewById(R.id.frame_image);
        // ff_frame toggles the strip; its second item must load chevron/chevron_2.png as the
        // background image.
        editor.findViewById(R.id.ff_frame).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        HorizontalListView frames = editor.findViewById(R.id.hl_frame);
        LinearLayout items = (LinearLayout) frames.getChildAt(0);
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        assertTrue(BitmapFactory.decodeStream(editor.getAssets().open("chevron/chevron_2.png"))
                .sameAs(((BitmapDrawable) background.getDrawable()).getBitmap()));
        editor.findViewById(R.id.ff_frame).performClick();
        assertEquals(View.GONE, strip.getVisibility());

        // The picker is touched at a quarter of its width and half its height; OK must clear the
        // bitmap and set a ColorDrawable background in the chosen colour.
        editor.findViewById(R.id.colorpicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, picker.getWidth() / 4f, picker.getHeight() / 2f));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(picker.getSelectedColor(), ((ColorDrawable) background.getBackground()).getColor());

        View tools = editor.findViewById(R.id.ll_list);
        // image_Visi_gone toggles the tool list between gone and visible.
        editor.findViewById(R.id.image_Visi_gone).performClick();
        assertEquals(View.GONE, tools.getVisibility());
        editor.findViewById(R.id.image_Visi_gone).performClick();
        assertEquals(View.VISIBLE, tools.getVisibility());
    }

    @Test
    public void stickerTextAndSaveWorkAsInTheFrameEditor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PeoplePoster_Edit editor = openEditor("OK");
        assertTrue(addSticker(editor, 5, 0) instanceof StickerImageViewNew);
        StickerTextView text = addText(editor, "Open");
        // The text sits in fl_main, the layout that Save captures.
        assertTrue(text.getParent() == editor.findViewById(R.id.fl_main));

        // This confirmation dialog is the androidx AlertDialog, unlike the colour picker's
        // platform one, hence the full cast.
        editor.findViewById(R.id.save).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved().length);
    }
}
