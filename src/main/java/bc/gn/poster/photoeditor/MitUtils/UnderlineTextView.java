/*
 * A text view that, when inflated from XML, uses the bundled bold font and underlines all of its
 * text.
 */
package bc.gn.poster.photoeditor.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import bc.gn.poster.photoeditor.R;

public class UnderlineTextView extends TextView {


    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super ( context, attrs, defStyleAttr ) ;
        init (attrs) ;
    }

    public UnderlineTextView(Context context) {
        super ( context ) ;
        init (null) ;
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super ( context, attrs ) ;
        init (attrs) ;
    }

    private void init(AttributeSet attrs) {

        // Only XML inflation gets the font and the underline. Views created in code with null
        // attributes keep plain text.
        if (attrs!=null) {

            TypedArray a = getContext ().obtainStyledAttributes ( attrs, R.styleable.MyMainTextView ) ;
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf"));
            // The underline covers only the text present at inflation. Text set later with
            // `setText` is not underlined.
            underlineText();
            a.recycle () ;
        }
    }

    private void underlineText() {
        SpannableString spannableString = new SpannableString(getText());
        // The span runs from 0 to the full length, so every character is underlined. Flags 0 use
        // the default span behaviour.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        setText(spannableString);
    }

}
