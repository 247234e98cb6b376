package bc.gn.poster.photoeditor.StickUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import bc.gn.poster.photoeditor.R;

/** Choices of the text tool (fonts under assets/style/, patterns, colour combinations) and decoding. */
public class StaticData {
    public static String[] arrTextTypeface = {"DejaVuSans.ttf", "DejaVuSans-Bold.ttf", "DejaVuSerif.ttf",
            "DejaVuSerif-Italic.ttf", "DejaVuSansMono.ttf"};
    public static int[] arrTextPattern = {R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3,
            R.drawable.pattern_4};
    public static int[][] arrColorCombination = {{0xFFE53935, 0xFFFDD835}, {0xFF1E88E5, 0xFF00ACC1},
            {0xFF8E24AA, 0xFFF06292}, {0xFF43A047, 0xFFFFB300, 0xFFE53935}};

    /** Decodes the resource at the largest power-of-two reduction that still covers the size asked for. */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
