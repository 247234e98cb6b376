/*
 * Builds four rows of tappable choices (colours, fonts, patterns, colour combinations) and returns
 * the picks to the caller as a result Intent. onCreate fills each row through addChoice, which
 * tags every view with its row and index; onClick reads that tag to record the pick in chosen and
 * re-fade the row; done() packs chosen and the two checkboxes into extras. Index 0 of each row
 * starts selected, because chosen starts zeroed and addChoice shows only index 0 at full opacity.
 */
package bc.gn.poster.photoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.StickUtils.StaticData;

/**
 * Text tool: the text, its colour, font, pattern and colour combination (each of the last two on
 * or off). Done returns them to the editor as extras.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * done() returns the colour value itself, while the font, pattern and combination picks are
     * returned as indexes into StaticData's arrays.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, 0xFFE53935, 0xFFFDD835, 0xFF43A047,
            0xFF1E88E5, 0xFF8E24AA};
    private EditText editText;
    private CheckBox checkPattern, checkCombination;
    /** The chosen index in each row: colour, font, pattern, colour combination. */
    private final int[] chosen = new int[4];
    private final LinearLayout[] rows = new LinearLayout[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        editText = findViewById(R.id.et_text);
        checkPattern = findViewById(R.id.cb_pattern);
        checkCombination = findViewById(R.id.cb_combination);
        findViewById(R.id.Back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        // The order here must match the row numbers passed to addChoice and used in chosen: 0
        // colour, 1 font, 2 pattern, 3 combination.
        int[] rowIds = {R.id.ll_colors, R.id.ll_fonts, R.id.ll_patterns, R.id.ll_combinations};
        for (int row = 0; row < rows.length; row++) {
            rows[row] = findViewById(rowIds[row]);
        }
        for (int i = 0; i < COLORS.length; i++) {
            View swatch = new View(this);
            swatch.setBackgroundColor(COLORS[i]);
            addChoice(0, i, swatch);
        }
        for (int i = 0; i < StaticData.arrTextTypeface.length; i++) {
            TextView font = new TextView(this);
            font.setText("Aa");
            font.setTextSize(22);
            font.setTextColor(Color.WHITE);
            font.setGravity(Gravity.CENTER);
            // Each preview is drawn in the font file under assets/style/ named at that index of
            // StaticData.arrTextTypeface.
            font.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[i]));
            addChoice(1, i, font);
        }
        for (int i = 0; i < StaticData.arrTextPattern.length; i++) {
            BitmapDrawable tile = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), StaticData.arrTextPattern[i]));
            // Repeat tiling fills the square with copies of the pattern instead of one stretched
            // copy.
            tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            View pattern = new View(this);
            pattern.setBackground(tile);
            addChoice(2, i, pattern);
        }
        for (int i = 0; i < StaticData.arrColorCombination.length; i++) {
            View combination = new View(this);
            combination.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    StaticData.arrColorCombination[i]));
            addChoice(3, i, combination);
        }
    }

    /** Adds a choice to a row; the chosen one shows in full, the others faded. */
    private void addChoice(int row, int index, View choice) {
        // 48 dp in pixels, e.g. 144 px at density 3.0; the margins below are raw pixels, not dp.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(6, 6, 6, 6);
        choice.setTag(new int[]{row, index});
        choice.setAlpha(index == 0 ? 1f : 0.4f);
        choice.setOnClickListener(this);
        rows[row].addView(choice, params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Back) {
            finish();
        } else if (view.getId() == R.id.btn_done) {
            done();
        } else {
            // Any other click comes from a choice view, whose tag from addChoice is {row, index}.
            int[] rowAndIndex = (int[]) view.getTag();
            chosen[rowAndIndex[0]] = rowAndIndex[1];
            ViewGroup row = rows[rowAndIndex[0]];
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setAlpha(i == rowAndIndex[1] ? 1f : 0.4f);
            }
        }
    }

    private void done() {
        String text = editText.getText().toString();
        // Whitespace-only text is refused, but the untrimmed text is what gets returned.
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(this, getString(R.string.enter_some_text), Toast.LENGTH_LONG).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("TEXT", text);
        result.putExtra("TEXT_COLOR", COLORS[chosen[0]]);
        result.putExtra("TEXT_TYPEFACE_POS", chosen[1]);
        result.putExtra("TEXT_PATTERN_POS", chosen[2]);
        result.putExtra("TEXT_PATTERN_ENABLED", checkPattern.isChecked());
        result.putExtra("TEXT_SHADER_POS", chosen[3]);
        result.putExtra("TEXT_SHADER_ENABLED", checkCombination.isChecked());
        // The caller gets these extras only with RESULT_OK; Back finishes without setting a
        // result.
        setResult(RESULT_OK, result);
        finish();
    }
}
