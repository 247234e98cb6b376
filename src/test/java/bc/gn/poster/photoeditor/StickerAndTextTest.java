/*
 * Tests the poster editor's sticker picker and text tool under Robolectric by driving each tool
 * screen the way a user would. Each test then hands the tool's result back to the editor by hand
 * and checks the view added to the poster frame fl_main. addSticker and addText share one path:
 * tap a tool button on the editor to get the Intent it started, open that activity, make choices,
 * press done, then pass the picker's result code and intent to the editor through receiveResult.
 * The new sticker or text view is taken to be the last child of the frame. The tests check
 * category loading, refusals when nothing is chosen, text shaders, and drag, resize-rotate, hide
 * and delete gestures.
 */
package bc.gn.poster.photoeditor;

import static bc.gn.poster.photoeditor.FramePosterTest.openEditor;
import static bc.gn.poster.photoeditor.FramePosterTest.touch;
import static bc.gn.poster.photoeditor.HomeMenuTest.open;
import static bc.gn.poster.photoeditor.HomeMenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import bc.gn.poster.photoeditor.Magazine.Edit_activity;
import bc.gn.poster.photoeditor.StickUtils.StickerIView;
import bc.gn.poster.photoeditor.StickUtils.StickerImageViewNew;
import bc.gn.poster.photoeditor.StickUtils.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerAndTextTest {
    /**
     * addSticker's category argument indexes this array, so 0 clicks btn_cakeSMILEY; the first
     * test clicks every entry in order and then expects the category extra "8" after the eighth
     * button.
     */
    private static final int[] CATEGORIES = {R.id.btn_cakeSMILEY, R.id.btn_cartoonSMILEY, R.id.btn_comicSMILEY,
            R.id.btn_emojiSMILEY, R.id.btn_faceSMILEY, R.id.btn_flowerSMILEY, R.id.btn_glassSMILEY, R.id.btn_loveSMILEY};

    /** The sticker picker as the editor opens it; the chosen sticker's result goes back to the editor. */
    static View addSticker(Activity editor, int category, int position) {
        // The same Intent must go to receiveResult later, because Robolectric matches a result to
        // the request code of the activity that intent started.
        Intent pick = tap(editor, R.id.ff_sticker);
        SmileyActivity picker = open(SmileyActivity.class, pick);
        picker.findViewById(CATEGORIES[category]).performClick();
        // Runs the work posted by the category click, such as the grid's relayout, so that
        // getChildAt below finds a child view.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.gridview_smiley);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        picker.findViewById(R.id.btn_done).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ViewGroup poster = editor.findViewById(R.id.fl_main);
        // Relies on the editor appending each new sticker, so the newest sticker is the frame's
        // last child.
        return poster.getChildAt(poster.getChildCount() - 1);
    }

    /** The text tool as the editor opens it, with the third colour, second font, both shaders on. */
    static StickerTextView addText(Activity editor, String text) {
        Intent open = tap(editor, R.id.ff_text);
        AddtextActivity tool = open(AddtextActivity.class, open);
        ((EditText) tool.findViewById(R.id.et_text)).setText(text);
        ((ViewGroup) tool.findViewById(R.id.ll_colors)).getChildAt(2).performClick();
        ((ViewGroup) tool.findViewById(R.id.ll_fonts)).getChildAt(1).performClick();
        ((ViewGroup) tool.findViewById(R.id.ll_patterns)).getChildAt(3).performClick();
        ((CheckBox) tool.findViewById(R.id.cb_pattern)).setChecked(true);
        ((CheckBox) tool.findViewById(R.id.cb_combination)).setChecked(true);
        // Choices are made by child index: third colour, second font and fourth pattern, with both
        // the pattern and the colour-combination boxes checked. The text test's colour and
        // ComposeShader checks follow from these choices.
        tool.findViewById(R.id.btn_done).performClick();
        shadowOf(editor).receiveResult(open, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
        ViewGroup poster = editor.findViewById(R.id.fl_main);
        return (StickerTextView) poster.getChildAt(poster.getChildCount() - 1);
    }

    /**
     * Child 1 is treated as the selection controls, child 2 as delete and child 3 as the
     * resize-rotate handle, as the gesture test uses them.
     */
    static boolean controlsShown(StickerIView sticker) {
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickerShowsEachCategoryAndReturnsTheChosenSticker() {
        Edit_activity editor = openEditor(R.id.btn_magazine);
        SmileyActivity picker = open(SmileyActivity.class, tap(editor, R.id.ff_sticker));
        GridView grid = picker.findViewById(R.id.gridview_smiley);
        for (int category : CATEGORIES) {
            picker.findViewById(category).performClick();
            // Each category fills the same grid with three stickers; the loop leaves the last
            // category selected.
            assertEquals(3, grid.getAdapter().getCount());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the started activities lets the assertNull below prove that done only finishes
        // the picker and starts nothing.
        shadowOf(picker).clearNextStartedActivities();
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals(shadowOf(grid.getChildAt(2).getBackground()).getCreatedFromResId(), R.drawable.smiley_selector);
        picker.findViewById(R.id.btn_done).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("8", shadowOf(picker).getResultIntent().getStringExtra("CATAGORY_NAME"));
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("SELECT_SMILEY_POSITION", -1));
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void doneWithNoStickerStaysAndBackCancels() {
        Edit_activity editor = openEditor(R.id.btn_magazine);
        SmileyActivity picker = open(SmileyActivity.class, tap(editor, R.id.ff_sticker));
        shadowOf(picker).clearNextStartedActivities();
        picker.findViewById(R.id.btn_done).performClick();
        // With no sticker chosen, done shows a toast and leaves the picker open instead of
        // returning an empty result.
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());

        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void textToolReturnsTheTextAndItsStyle() {
        Edit_activity editor = openEditor(R.id.btn_magazine);
        AddtextActivity tool = open(AddtextActivity.class, tap(editor, R.id.ff_text));
        tool.findViewById(R.id.btn_done).performClick();
        // An empty text field is refused the same way, so addText below has to set text before
        // pressing done.
        assertEquals(editor.getString(R.string.enter_some_text), ShadowToast.getTextOfLatestToast());
        assertFalse(tool.isFinishing());

        StickerTextView text = addText(editor, "Sale");
        TextView shown = (TextView) text.getChildAt(0);
        assertEquals("Sale", shown.getText().toString());
        assertEquals(0xFFE53935, shown.getCurrentTextColor());
        assertTrue(shown.getTypeface() != null && shown.getTypeface() != Typeface.DEFAULT);
        // Pattern plus colour combination gives a ComposeShader. Turning the combination off
        // leaves the pattern's BitmapShader, and turning the pattern off with combination 1 on
        // gives a plain LinearGradient.
        assertTrue(shown.getPaint().getShader() instanceof ComposeShader);
        text.setColorCombinationShaderAddText(0, false);
        assertTrue(shown.getPaint().getShader() instanceof BitmapShader);
        text.setshader(0, false);
        text.setColorCombinationShaderAddText(1, true);
        assertTrue(shown.getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void stickersMoveResizeRotateAndDelete() {
        Edit_activity editor = openEditor(R.id.btn_magazine);
        FrameLayout poster = editor.findViewById(R.id.fl_main);
        StickerImageViewNew sticker = (StickerImageViewNew) addSticker(editor, 0, 1);
        StickerTextView text = addText(editor, "Hello");
        assertFalse(controlsShown(sticker));

        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 60));
        // A down and up with no movement counts as a tap and shows the controls.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 60));
        assertTrue(controlsShown(sticker));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 60));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 100));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90, 100));
        // Dragging from (60,60) to (90,100) moves the sticker by (30,40), i.e. 90-60 and 100-60.
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(40, sticker.getTranslationY(), 0.01);

        int[] corner = new int[2];
        // The centre is read after the drag, so it includes the translation just applied.
        sticker.getLocationOnScreen(corner);
        float cx = corner[0] + sticker.getWidth() / 2f, cy = corner[1] + sticker.getHeight() / 2f;
        int width = sticker.getWidth();
        View resize = sticker.getChildAt(3);
        // The handle starts 50 px right of the centre at 0 degrees and moves to 100 px below it at
        // 90 degrees. Distance doubles from 50 to 100, so the width doubles, and the angle turns
        // by 90, so the rotation becomes 90.
        resize.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 50, cy));
        resize.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy + 100));
        assertEquals(2 * width, sticker.getLayoutParams().width);
        assertEquals(90, sticker.getRotation(), 0.01);

        // A click on the empty poster hides the controls of every sticker, text included.
        poster.performClick();
        assertFalse(controlsShown(sticker));
        assertFalse(controlsShown(text));
        // Delete removes only its own sticker from the frame; the text view stays.
        sticker.getChildAt(2).performClick();
        assertEquals(-1, poster.indexOfChild(sticker));
        assertTrue(poster.indexOfChild(text) >= 0);
    }
}
