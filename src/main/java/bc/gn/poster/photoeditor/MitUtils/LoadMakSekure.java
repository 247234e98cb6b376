/*
 * Loads the native library "MakSekure" and exposes two of its functions as native string methods.
 */
package bc.gn.poster.photoeditor.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context mContext;

    public LoadMakSekure(Context context) {
        this.mContext = context;

    }
    static
    {

        // Runs once, when the class is first initialized and before any native method call.
        System.loadLibrary("MakSekure");
    }

    public native String MitAdsService();
    public native String xsdjzfrop();

}
