package bc.gn.poster.photoeditor;

import android.graphics.Bitmap;

/** Values shared across the screens: the share text, the save folder, the sticker categories. */
public class Constant {
    public static String strShareText = "Design posters from frames, photos, stickers and text: "
            + "https://play.google.com/store/apps/details?id=bc.gn.poster.photoeditor";
    public static String appFolderName = "PosterEditor";

    /** The last capture of an editor's poster, handed to ImageSet when the user saves it. */
    public static Bitmap finalEditedBitmapImage;

    public static Integer[] SMILEY_CATAGORY_1 = {R.drawable.cake_1, R.drawable.cake_2, R.drawable.cake_3};
    public static Integer[] SMILEY_CATAGORY_2 = {R.drawable.cartoon_1, R.drawable.cartoon_2, R.drawable.cartoon_3};
    public static Integer[] SMILEY_CATAGORY_3 = {R.drawable.comic_1, R.drawable.comic_2, R.drawable.comic_3};
    public static Integer[] SMILEY_CATAGORY_4 = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3};
    public static Integer[] SMILEY_CATAGORY_5 = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3};
    public static Integer[] SMILEY_CATAGORY_6 = {R.drawable.flower_1, R.drawable.flower_2, R.drawable.flower_3};
    public static Integer[] SMILEY_CATAGORY_7 = {R.drawable.glass_1, R.drawable.glass_2, R.drawable.glass_3};
    public static Integer[] SMILEY_CATAGORY_8 = {R.drawable.love_1, R.drawable.love_2, R.drawable.love_3};
}
