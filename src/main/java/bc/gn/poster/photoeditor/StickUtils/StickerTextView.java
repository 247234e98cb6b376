package bc.gn.poster.photoeditor.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * A text on the poster, sized to fill the sticker, in its colour and font. The pattern (a tiled
 * bitmap) and the colour combination (a gradient across the text) paint it when they are on;
 * with both on, the gradient shows through the pattern.
 */
public class StickerTextView extends StickerTView {
    private final TextView textView;
    /** The tiled pattern while it is on, built when it is chosen rather than on every resize. */
    private Shader pattern;
    private int combinationPosition;
    private boolean combinationEnabled;

    public StickerTextView(Context context) {
        super(context, new TextView(context), 260, 110);
        textView = (TextView) mainView;
        textView.setGravity(Gravity.CENTER);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setshader(int position, boolean enabled) {
        pattern = enabled ? new BitmapShader(BitmapFactory.decodeResource(getResources(),
                StaticData.arrTextPattern[position]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null;
        applyShader();
    }

    public void setColorCombinationShaderAddText(int position, boolean enabled) {
        combinationPosition = position;
        combinationEnabled = enabled;
        applyShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader();
    }

    private void applyShader() {
        Shader combination = null;
        if (combinationEnabled) {
            int width = Math.max(1, getWidth() > 0 ? getWidth() : getLayoutParams().width);
            combination = new LinearGradient(0, 0, width, 0, StaticData.arrColorCombination[combinationPosition],
                    null, Shader.TileMode.CLAMP);
        }
        Shader shader = pattern == null ? combination
                : combination == null ? pattern : new ComposeShader(combination, pattern, PorterDuff.Mode.DST_IN);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }
}
