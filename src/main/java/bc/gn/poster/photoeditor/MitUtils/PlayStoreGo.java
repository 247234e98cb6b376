package bc.gn.poster.photoeditor.MitUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import bc.gn.poster.photoeditor.R;

/** Opens the privacy page and the store pages: the maker's apps and a package's details. */
public class PlayStoreGo {

    public static void onClickPrivacy(Context context) {
        open(context, context.getString(R.string.privacy_url));
    }

    public static void onClickMoreApps(Context context) {
        open(context, context.getString(R.string.more_apps_url));
    }

    public static void onClickRateUs(Context context) {
        onClickToGoPlayStore(context, context.getPackageName());
    }

    public static void onClickToGoPlayStore(Context context, String packageName) {
        open(context, "market://details?id=" + packageName);
    }

    private static void open(Context context, String url) {
        // If no installed app handles the address, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
