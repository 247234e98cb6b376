/*
 * Fetches cross-promotion app lists from a remote service and notifies one listener as each list
 * arrives. The constructor reads the network country code, gets the base URL from `LoadMakSekure`
 * and creates four empty lists. It takes the hosting activity as listener if that activity
 * implements `OnMitAdsLoad`, then starts loading when a connection exists. Loading first sends a
 * one-time download ping and then POSTs for ads. The response is split by place id into the main,
 * exit, settings and trending lists, and each place found triggers `onMitGridLoading`.
 */
package bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import bc.gn.poster.photoeditor.MitUtils.LoadMakSekure;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {

    /**
     * Key of the boolean stored in the SharedPreferences file named after the app package. It
     * records that the download ping has been sent.
     */
    private static String INSTALL_PREF = "install_pref";
    private int success = 0;
    private String result = "";
    private String clickedpackagename = "";
    private String APP_URL = "";
    private LoadMakSekure loadMakSekure;
    Activity mContext;

    String countryCodeValue;
    public OnMitAdsLoad onMitAdsLoad;

    public interface OnMitAdsLoad {
        public void onMitGridLoading();
    }

    public void setListener(OnMitAdsLoad myListener) {
        this.onMitAdsLoad = myListener;
    }

    /**
     * Array List for Binding Data from JSON to this object
     */

    public ArrayList<AdsDataGetSet> arrMainPageAdData;
    public ArrayList<AdsDataGetSet> arrSettingAppAdData;
    public ArrayList<AdsDataGetSet> arrExitAppAdData;
    public ArrayList<AdsDataGetSet> arrTrendingAppAdData;


    /**
     * The Activity is kept as the context for preferences, the package name and telephony. It is
     * also the default listener.
     */
    public MitGridAds(Activity mActivity) {
        this.mContext = mActivity;

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        countryCodeValue = tm.getNetworkCountryIso();
        Log.e("TAG", "Country Code: "+countryCodeValue );

        // Ad service base URL comes from the native library
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.MitAdsService();

        arrMainPageAdData =  new ArrayList<AdsDataGetSet>();
        arrSettingAppAdData =  new ArrayList<AdsDataGetSet>();
        arrExitAppAdData =  new ArrayList<AdsDataGetSet>();
        arrTrendingAppAdData =  new ArrayList<AdsDataGetSet>();

        setListener(onMitAdsLoad);

        // The listener has to be set before any response arrives, because the show methods call it
        // without checking for null. When the activity does not implement the interface,
        // `setListener` has to be called soon after construction.
        if (mActivity instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) mActivity;
        }

        // Check Net is Connected or Not
        if (ConnectivityReceiver.isConnected()) {
            // Offline, nothing is requested and the listener is never called, so the lists stay
            // empty.
            setAdsGridContent();
        }
    }

    /**
     * The install check runs before the ad request so that the ping goes out at most once per
     * preference store. Both requests are queued independently, and their responses may arrive in
     * any order.
     */
    public void setAdsGridContent() {
        // Check New Install or Re-Install of Current App
        if(!checkNewInstall()) {
            // if New Install then update download count
            updateDownloadCounter();
        }
        // get ads
        getAdData();

    }

    /**
     * Returns whether an install was already recorded, writing the flag on the first call. The
     * first call returns false and every later call returns true, until the app data is cleared.
     */
    private boolean checkNewInstall() {

        SharedPreferences preferences = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean installRecorded = preferences.getBoolean(INSTALL_PREF, false);
        if (!installRecorded)
            preferences.edit().putBoolean(INSTALL_PREF, true).apply();
        return installRecorded;
    }

    /**
     * Fires the shared callback. The listener cannot tell which list changed, so it has to inspect
     * the list it needs.
     */
    private void showMainPageAd() {
        // Notify Grid View ads loaded
        if (arrMainPageAdData != null)
            onMitAdsLoad.onMitGridLoading();

    }

    private void showTrendingAppAd() {
        // Notify Grid View ads loaded
        if (arrTrendingAppAdData != null)
            onMitAdsLoad.onMitGridLoading();

    }
    private void showSettingAppAd() {
        // Notify Grid View ads loaded
        if (arrSettingAppAdData != null)
            onMitAdsLoad.onMitGridLoading();

    }

    private void showExitAppAd() {
        // Notify Grid View ads loaded
        if (arrExitAppAdData != null)
            onMitAdsLoad.onMitGridLoading();
    }

    /**
     * POSTs the package name and country code as form fields to the base URL plus "display_ads".
     * The result goes to `setGridAdsResponse`, and failures are only logged.
     */
    private void getAdData() {
        try {
            String getAdUrl = APP_URL + AdsStaticData.GETAD_URL;

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getAdUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            setGridAdsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the body, so the country code read in the
                    // constructor is what gets sent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_COUNTRYCODE, countryCodeValue);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Makes Volley send the fields URL-encoded with this content type header.
                    return AdsStaticData.STR_ADDHEADER;
                }
            };

            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with a "places" array, each place having an "id" and an "ads" array of
     * objects with name, package_name and icon. For example,
     * {"places":[{"id":"7","ads":[{"name":"A","package_name":"p","icon":"u"}]}]} adds one entry to
     * the trending list and fires the callback once.
     */
    private void setGridAdsResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            JSONArray jsonArray = jsonObj.getJSONArray("places");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject objectMainJsonObject = jsonArray.getJSONObject(i);
                String id = objectMainJsonObject.getString("id");

                // Ids "1", "2", "4" and "7" map to the main, exit, settings and trending lists. A
                // place with any other id is skipped.
                if (id.equalsIgnoreCase("1")) {
                    // Main Page
                    JSONArray arrAds = objectMainJsonObject.getJSONArray("ads");
                    for (int j = 0; j < arrAds.length(); j++) {

                        JSONObject objectAds = arrAds.getJSONObject(j);

                        String app_name = objectAds.getString("name");
                        String package_name = objectAds.getString("package_name");
                        String app_icon = objectAds.getString("icon");

                        AdsDataGetSet dataGetSet = new AdsDataGetSet();
                        dataGetSet.setApp_name(app_name);
                        dataGetSet.setPackage_name(package_name);
                        dataGetSet.setApp_icon(app_icon);

                        // Items are appended, so a place id repeated in the response, or a second
                        // response, adds to the list already filled.
                        arrMainPageAdData.add(dataGetSet);
                    }
                    // Called once per matching place, even when its "ads" array is empty. A
                    // response with four known places calls the listener four times.
                    showMainPageAd();
                }

                if (id.equalsIgnoreCase("2")) {
                    // Exit App
                    JSONArray arrAds = objectMainJsonObject.getJSONArray("ads");
                    for (int j = 0; j < arrAds.length(); j++) {

                        JSONObject objectAds = arrAds.getJSONObject(j);

                        String app_name = objectAds.getString("name");
                        String package_name = objectAds.getString("package_name");
                        String app_icon = objectAds.getString("icon");

                        AdsDataGetSet dataGetSet = new AdsDataGetSet();
                        dataGetSet.setApp_name(app_name);
                        dataGetSet.setPackage_name(package_name);
                        dataGetSet.setApp_icon(app_icon);

                        arrExitAppAdData.add(dataGetSet);
                    }
                    showExitAppAd();
                }

                if (id.equalsIgnoreCase("4")) {
                    // Settings App
                    JSONArray arrAds = objectMainJsonObject.getJSONArray("ads");
                    for (int j = 0; j < arrAds.length(); j++) {

                        JSONObject objectAds = arrAds.getJSONObject(j);

                        String app_name = objectAds.getString("name");
                        String package_name = objectAds.getString("package_name");
                        String app_icon = objectAds.getString("icon");

                        AdsDataGetSet dataGetSet = new AdsDataGetSet();
                        dataGetSet.setApp_name(app_name);
                        dataGetSet.setPackage_name(package_name);
                        dataGetSet.setApp_icon(app_icon);

                        arrSettingAppAdData.add(dataGetSet);
                    }
                    showSettingAppAd();
                }

                if (id.equalsIgnoreCase("7")) {
                    // Trending App
                    JSONArray arrAds = objectMainJsonObject.getJSONArray("ads");
                    for (int j = 0; j < arrAds.length(); j++) {

                        JSONObject objectAds = arrAds.getJSONObject(j);

                        String app_name = objectAds.getString("name");
                        String package_name = objectAds.getString("package_name");
                        String app_icon = objectAds.getString("icon");

                        AdsDataGetSet dataGetSet = new AdsDataGetSet();
                        dataGetSet.setApp_name(app_name);
                        dataGetSet.setPackage_name(package_name);
                        dataGetSet.setApp_icon(app_icon);

                        arrTrendingAppAdData.add(dataGetSet);
                    }
                    showTrendingAppAd();
                }
            }
        } catch (JSONException e) {
            // A missing key or wrong type stops parsing at that point. Items already added stay in
            // their lists, and callbacks already fired are not undone.
            e.printStackTrace();
        }
    }

    /**
     * POSTs only the package name to the base URL plus "download_app". It is sent only on the
     * first install check.
     */
    private void updateDownloadCounter() {
        try {
            String downloadUrl = APP_URL + "download_app";

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    downloadUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is only stored and logged, and an error response is
                            // dropped silently.
                            result=response;
                            Log.e("TAG", "Response :"+result );
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
