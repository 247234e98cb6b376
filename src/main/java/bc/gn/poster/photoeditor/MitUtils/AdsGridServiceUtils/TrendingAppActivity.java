/*
 * Shows the trending apps from `MitGridAds` as a grid and opens the store page of the app the user
 * taps. This activity is the ads listener, so each parsed place calls `onMitGridLoading`, which
 * fills the grid once the trending list has items. A no-internet layout reflects connectivity at
 * creation, and a privacy link opens through `PlayStoreGo`.
 */
package bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.MitUtils.PlayStoreGo;
import bc.gn.poster.photoeditor.MitUtils.UnderlineTextView;
import bc.gn.poster.photoeditor.R;

public class TrendingAppActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {

    private GridView adsGridView;
    private Activity mContext;
    UnderlineTextView privacyPolicy ;
    RelativeLayout layoutAdstext;
    MitGridAds mitGridAds ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState ) ;
        setContentView(R.layout.activity_trendind_app);
        mContext = this ;

        // Created before the views are looked up. Volley delivers responses on the main thread by
        // default, so `onMitGridLoading` cannot run until `onCreate` has returned and the views
        // are assigned.
        mitGridAds = new MitGridAds(mContext) ;

        ImageView btnBack = findViewById ( R.id.btn_Adsback ) ;
        RelativeLayout noInternetLayout = findViewById ( R.id.no_internet_layout ) ;
        layoutAdstext = findViewById ( R.id.layout_adstext ) ;
        adsGridView = findViewById  ( R.id.ads_gridview    ) ;
        // Check Net is Connected or Not
        if (ConnectivityReceiver.isConnected ()){
            // Checked only once at creation. The layout does not update if connectivity changes
            // while the screen is open.
            noInternetLayout.setVisibility ( View.GONE ) ;
        }
        else {
            noInternetLayout.setVisibility ( View.VISIBLE ) ;
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           finish ();
                                       }
                                   }
        );

        privacyPolicy = findViewById(R.id.privacy);

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });
    }

    @Override
    public void onMitGridLoading() {
        // Show the grid only when trending ads are present
        if (mitGridAds.arrTrendingAppAdData.size() != 0) {
            adsGridView.setVisibility( View.VISIBLE);
            layoutAdstext.setVisibility( View.VISIBLE);

            // Runs on every callback while the trending list is non-empty, so the adapter and
            // click listener are replaced each time with a fresh view of the same list.
            AdsGridAdapter adapter = new AdsGridAdapter(mContext,
                    R.layout.ads_griditem, mitGridAds.arrTrendingAppAdData);
            adsGridView.setAdapter(adapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String packageName = mitGridAds.arrTrendingAppAdData.get(position).getPackage_name();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&&referrer=bc.gn.poster.photoeditor")));

                }
            });
        }

    }
}
