/*
 * Runs the app's home screen. It wires eight image buttons to navigation, sharing, store, privacy
 * and exit actions, fills an ad grid when the ad loader calls back, and asks a server whether a
 * newer version exists. onCreate must build the ad loader and read the service base URL before
 * getUpdateAvailable uses both. Back press and the exit button open the same confirmation dialog,
 * which finishes the activity only on "yes". The update prompt keeps two SpUtil preferences, a
 * remind-later flag and its timestamp, so that it stays hidden for seven days after "Remind Me
 * Later".
 */
package bc.gn.poster.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.AppController;
import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.MitGridAds;
import bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.poster.photoeditor.MitUtils.LoadMakSekure;
import bc.gn.poster.photoeditor.MitUtils.PlayStoreGo;
import bc.gn.poster.photoeditor.MitUtils.UnderlineTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMitAdsLoad so the MitGridAds instance can call onMitGridLoading, and
 * OnClickListener so one onClick handles every home button by view id.
 */
public class Splash_activity extends RuntimePermissionsActivity implements View.OnClickListener,MitGridAds.OnMitAdsLoad {

    UnderlineTextView privacyPolicy;

    ImageView btnMyCreation,btnShare,btnMoreApps,btnExit,btnPrivacyPolicy,btnRateUs,btnTrendingApps,btnStart;
    GridView adsGridView;
    LinearLayout layoutAdstext;
    MitGridAds mitAdsLibs;
    /**
     * Holds this activity; it is set in onCreate and is read by listeners and callbacks only when
     * they fire.
     */
    Activity mContext;
    /**
     * Days the update prompt stays hidden after "Remind Me Later"; 7 × DateUtils.DAY_IN_MILLIS is
     * 604,800,000 ms.
     */
    private static final int DAYS_UNTIL_PROMPT = 7;
    /** The time of the latest "Remind Me Later" press; each press stores it anew. */
    private static long dateRemindMeLater = 0;
    /**
     * Filled from preferences inside each server response and read only there.
     */
    Boolean isRemindMeLater;
    private LoadMakSekure loadMakSekure;
    boolean isUpdateAvailableApp;
    /**
     * Base address of the ad and version service, which endpoint names are appended to; it stays
     * empty until onCreate assigns it.
     */
    private String APP_URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activity);
        MobileAds.initialize(this, getString(R.string.APP_ID));
        startGalleryCheck();
        // findId only registers this activity as the click listener, and mContext is read at click
        // time, so assigning mContext after this call still works.
        findId();
        mContext = this;
        // The loader's ad lists are read later by onMitGridLoading and by the exit dialog.
        mitAdsLibs = new MitGridAds(mContext);

        privacyPolicy = findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });

        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.MitAdsService();

        // Must follow the APP_URL assignment, or the request URL would be only
        // "check_version_code".
        getUpdateAvailable();

    }

    /**
     * Looks up the grid and the eight buttons; each button shares this activity as listener, and
     * onClick tells them apart by id.
     */
    private void findId() {

        layoutAdstext = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);

        btnStart = findViewById(R.id.btn_Start);
        btnMyCreation = findViewById(R.id.btn_mycreation);
        btnMoreApps = findViewById(R.id.btn_moreapp);
        btnTrendingApps = findViewById(R.id.btn_trendingapp);
        btnShare = findViewById(R.id.btn_shareApp);
        btnRateUs = findViewById(R.id.btn_rateus);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy);
        btnExit = findViewById(R.id.btn_exit);

        btnStart.setOnClickListener(this);
        btnMyCreation.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        btnTrendingApps.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
        btnExit.setOnClickListener(this);

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    @Override
    public void onClick(View view) {

        Intent intent;
        // An id with no case falls through and does nothing.
        switch (view.getId()) {

            case R.id.btn_Start:

                intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);

                break;
            case R.id.btn_mycreation:

                intent = new Intent(getApplicationContext(), CreationActivity.class);
                startActivity(intent);

                break;
            case R.id.btn_moreapp:

                // Store links run only when online; offline, a short toast is shown instead.
                if (ConnectivityReceiver.isConnected())
                    PlayStoreGo.onClickMoreApps(mContext);
                else
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();

                break;

                case R.id.btn_trendingapp:

                intent = new Intent(getApplicationContext(), TrendingAppActivity.class);
                startActivity(intent);

                break;

            case R.id.btn_shareApp:

                // Shares plain text through a chooser; if starting it throws, the exception is
                // only logged and the screen stays as it was.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);

                try {
                    startActivity(Intent.createChooser(intent, "Share App"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.btn_rateus:

                if (ConnectivityReceiver.isConnected())
                    PlayStoreGo.onClickRateUs(mContext);
                else
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();

                break;

            case R.id.btn_privacy:

                if (ConnectivityReceiver.isConnected()){
                    // This button opens the privacy URL from resources directly, while the
                    // underlined privacy link goes through PlayStoreGo.
                    String url = getString(R.string.privacy_url);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }else
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();

                break;

            case R.id.btn_exit:

                // Opens the confirmation dialog without finishing the activity.
                showOnBackAdsDialog();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; only the dialog's "yes"
        // button does.
        showOnBackAdsDialog();
    }

    public void showOnBackAdsDialog() {

        // A new dialog and layout are built on every call, so each one lists the exit ads as they
        // are at that moment.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater li = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View dialogView = li.inflate(R.layout.layout_onbackdialog, null);

        ImageView btnNoBackAds = dialogView.findViewById(R.id.btn_no_backadsdialog);
        ImageView btnYesBackAds = dialogView.findViewById(R.id.btn_yes_backadsdialog);

        final LinearLayout layoutBdAdstext = dialogView.findViewById(R.id.layout_bdadstext);
        final GridView dialogAdsGridView = dialogView.findViewById(R.id.ads_gridview);
        UnderlineTextView dialogPrivacyPolicy = dialogView.findViewById(R.id.privacy);

        dialogPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });

        dialog.setContentView(dialogView);
        // With both cancel paths off, back and outside touches are ignored, and only the two
        // buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        // The window attributes are read after show() and copied; only width and height are
        // overridden and then applied.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The ad grid appears only when online and the exit list is non-empty; otherwise the grid
        // views keep the visibility the layout gives them.
        if (ConnectivityReceiver.isConnected()) {

            if (mitAdsLibs.arrExitAppAdData.size() != 0) {

                dialogAdsGridView.setVisibility(View.VISIBLE);
                layoutBdAdstext.setVisibility(View.VISIBLE);

                AdsGridAdapter adapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, mitAdsLibs.arrExitAppAdData);
                dialogAdsGridView.setAdapter(adapter);

                dialogAdsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String package_name = mitAdsLibs.arrExitAppAdData.get(position).getPackage_name();

                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + package_name + "&&referrer=bc.gn.poster.photoeditor")));

                    }
                });
            }
        }

        btnNoBackAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYesBackAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Finishes the activity held in mContext, which is this screen.
                mContext.finish();
            }
        });

    }

    @Override
    public void onMitGridLoading() {

        // Only null is checked, so an empty list still shows the header and an empty grid.
        if (mitAdsLibs.arrMainPageAdData != null) {

            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);

            AdsGridAdapter adapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, mitAdsLibs.arrMainPageAdData);

            adsGridView.setAdapter(adapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String package_name = mitAdsLibs.arrMainPageAdData.get(position).getPackage_name();

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + package_name + "&&referrer=bc.gn.poster.photoeditor")));
                }
            });

        }

    }

    /**
     * Static and given the activity to show on. "Update" clears the remind flag, so the next check
     * prompts again no matter the time; "Remind Me Later" saves the press time and starts the
     * wait.
     */
    public static void showUpdateDialog(final Activity mContext) {

        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle)
                .setTitle("New update available!")
                .setMessage("New Update Availble to download. \n" +
                        "Please Update This app to enjoy latest features.We have removed some minor bugs for you. \n" +
                        "Thanks you.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //go to Google app and update
                        SpUtil.getInstance().putBoolean("is_remind_me_later", false);
                        PlayStoreGo.onClickToGoPlayStore(mContext, mContext.getPackageName());

                        dialog.dismiss();

                    }

                }).setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The time is saved under "date_first_launch", the key onResponse reads as
                        // the start of the seven-day wait.
                        dateRemindMeLater = System.currentTimeMillis();
                        SpUtil.getInstance().putLong("date_first_launch", dateRemindMeLater);
                        SpUtil.getInstance().putBoolean("is_remind_me_later", true);
                        dialog.dismiss();

                    }

                })

                .create();
        // Cancelable, so closing the dialog without a button leaves both preferences unchanged,
        // and the next check decides as before.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    public void getUpdateAvailable() {

        try {

            // The endpoint name is appended straight to APP_URL, so the base must already end with
            // its separator.
            String url = APP_URL + "check_version_code";
            // If the package lookup throws, the outer catch logs it and no request is sent.
            final int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.e("TAG", "onResponse: " + response);
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // getBoolean throws JSONException when "flag" is missing or not a boolean;
                        // the catch below logs it and no dialog is shown.
                        isUpdateAvailableApp = jsonObject.getBoolean("flag");
                        isRemindMeLater = SpUtil.getInstance().getBoolean("is_remind_me_later");

                        long remindMeLaterTime = SpUtil.getInstance().getLong("date_first_launch", 0);

                        Log.e("TAG", "onCreate: " + isUpdateAvailableApp);

                        // A home screen closed meanwhile has no window left for the prompt.
                        if (isUpdateAvailableApp && !mContext.isFinishing() && !mContext.isDestroyed()) {

                            if (isRemindMeLater) {
                                // Example: "Remind Me Later" pressed at time T shows the prompt
                                // again once the current time reaches T + 604,800,000 ms, which is
                                // seven days later.
                                if (System.currentTimeMillis() >= remindMeLaterTime + DateUtils.DAY_IN_MILLIS * DAYS_UNTIL_PROMPT) {

                                    showUpdateDialog(mContext);

                                }
                            } else {

                                // Without the remind flag, every check that reports an update
                                // shows the prompt.
                                showUpdateDialog(mContext);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server failure is only logged, and nothing changes on screen.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {


                // Volley calls getParams to build the POST body, which is encoded in the form type
                // named by getBodyContentType.
                @Override
                protected Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<String, String>();
                    params.put("package_name", mContext.getPackageName());
                    // The version code sent is the installed package's.
                    params.put("version_code", String.valueOf(versionCode));

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            // Volley delivers the listener callbacks on the main thread, so showUpdateDialog can
            // touch the UI directly.
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
            // Covers the package lookup and request setup; response and network errors are handled
            // in the listeners above.
            e.printStackTrace();
        }

    }


}
