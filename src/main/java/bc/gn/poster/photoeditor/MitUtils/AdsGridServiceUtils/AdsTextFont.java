/*
 * A text view that applies the bundled bold font asset when it is inflated from XML.
 */
package bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import bc.gn.poster.photoeditor.R;

public class AdsTextFont  extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super ( context, attrs, defStyleAttr ) ;
        init (attrs) ;
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super ( context, attrs ) ;
        init (attrs) ;
    }

    public AdsTextFont(Context context) {
        super ( context ) ;
        init (null) ;
    }

    private void init(AttributeSet attrs) {

        // Views built in code pass null attributes and keep the default typeface. Only XML
        // inflation gets the font.
        if (attrs!=null) {

            TypedArray a = getContext ().obtainStyledAttributes ( attrs, R.styleable.MyMainTextView ) ;
            // Each construction loads the font file from assets again. Nothing is cached between
            // instances.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf"));
            a.recycle () ;
        }
    }
}
