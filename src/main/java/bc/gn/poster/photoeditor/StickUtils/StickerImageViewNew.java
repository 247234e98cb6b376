/*
 * A 140x140 dp sticker whose content is an ImageView; setImageResource sets that view's drawable.
 */
package bc.gn.poster.photoeditor.StickUtils;

import android.content.Context;
import android.widget.ImageView;

/** An image sticker on the poster. */
public class StickerImageViewNew extends StickerIView {
    public StickerImageViewNew(Context context) {
        super(context, new ImageView(context), 140, 140);
    }

    public void setImageResource(int resId) {
        ((ImageView) mainView).setImageResource(resId);
    }
}
