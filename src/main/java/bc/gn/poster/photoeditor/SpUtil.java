package bc.gn.poster.photoeditor;

import android.content.Context;
import android.content.SharedPreferences;

import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.AppController;

/** The app's own preferences (the update prompt's remind flag and time). */
public class SpUtil {
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getSharedPreferences("poster_prefs", Context.MODE_PRIVATE);
    }

    /** A fresh wrapper over the running application's preferences, which Android caches. */
    public static SpUtil getInstance() {
        return new SpUtil(AppController.getInstance());
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
