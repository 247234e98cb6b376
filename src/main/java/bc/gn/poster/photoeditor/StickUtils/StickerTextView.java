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
    private int patternPosition, combinationPosition;
    private boolean patternEnabled, combinationEnabled;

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
        patternPosition = position;
        patternEnabled = enabled;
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
        Shader pattern = null, combination = null;
        if (patternEnabled) {
            pattern = new BitmapShader(BitmapFactory.decodeResource(getResources(),
                    StaticData.arrTextPattern[patternPosition]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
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
