package bc.gn.poster.photoeditor.StickUtils;

import android.content.Context;
import android.view.View;

/** A text on the poster: a sticker whose content is text (see StickerTextView). */
public abstract class StickerTView extends StickerIView {
    protected StickerTView(Context context, View mainView, int widthDp, int heightDp) {
        super(context, mainView, widthDp, heightDp);
    }
}
