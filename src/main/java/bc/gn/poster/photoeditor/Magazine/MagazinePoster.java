/*
 * Lists the image assets of one folder as a grid, chosen by `MainActivity.id`, and opens the
 * editor with the image the user taps. `bind` builds the asset path list through `listframe` and
 * sets the title and adapter. The item click decodes the chosen asset into the static `bitmap`
 * field, starts `Edit_activity` and closes this screen. A banner ad is requested only when
 * `isOnline` reports a connection, and its listener only logs load results.
 */
package bc.gn.poster.photoeditor.Magazine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.Adapters.FrameGridAdapter;
import bc.gn.poster.photoeditor.MainActivity;
import bc.gn.poster.photoeditor.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MagazinePoster extends AppCompatActivity {
    private GridView magazinegrid;
    private FrameGridAdapter frameAdapter;
    private ArrayList<String> frameList;
    private TextView tt_title;
    private ImageView Back;
    AdView adView;
    /**
     * Holds the decoded image in a public static field, not in the Intent, and is set just before
     * `Edit_activity` starts. It is overwritten on each tap that decodes successfully.
     */
    public static Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_poster);
        adView = findViewById(R.id.adsview);
        // Without a connection no request is made, so the banner stays empty and neither
        // `onAdLoaded` nor `onAdFailedToLoad` is logged.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded" );
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail" );
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        bind();
    }
    private void bind() {
        Back = findViewById(R.id.Back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tt_title       = findViewById ( R.id.tt_title    ) ;
        magazinegrid = findViewById(R.id.magazinegrid);

        // The id picks the asset folder and title: 0 gives "magazins", 1 gives "piptype" and 2
        // gives "mobile". For any other id no list or adapter is built, so the grid has no items
        // to click.
        if (MainActivity.id==0){
            listframe("magazins");
            tt_title.setText("Magazine Poster Maker");
            frameAdapter = new FrameGridAdapter(frameList,this);
            magazinegrid.setAdapter(frameAdapter);
        }
        if (MainActivity.id==1){

            listframe("piptype");
            tt_title.setText("Pip Poster Maker");
            frameAdapter = new FrameGridAdapter(frameList,this);
            magazinegrid.setAdapter(frameAdapter);
        }
        if (MainActivity.id==2){

            listframe("mobile");
            tt_title.setText("Mobile Poster Maker");
            frameAdapter = new FrameGridAdapter(frameList,this);
            magazinegrid.setAdapter(frameAdapter);
        }

        magazinegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                   // The position indexes `frameList`, whose entries are paths relative to the
                   // assets root, for example "mobile/1.png".
                   InputStream ims = getAssets().open(frameList.get(position));
                   bitmap = BitmapFactory.decodeStream(ims);
                   ims.close();
                   // The bitmap is assigned before the new activity is started. If opening the
                   // asset throws `IOException`, no activity starts and this screen stays open.
                   startActivity(new Intent(MagazinePoster.this,Edit_activity.class));
                   finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Replaces `frameList` with a new list on every call, so entries never build up across calls.
     * A missing or empty folder leaves the list empty.
     */
    private void listframe(String folder) {
        frameList  = new ArrayList<>() ;
        frameList.clear();
        try {
            // `AssetManager.list` returns bare file names, so each one gets the folder prefixed to
            // make it openable with `getAssets().open`. For example, "1.png" in "magazins" becomes
            // "magazins/1.png".
            String[] assets = getResources().getAssets().list(folder);

            if (assets != null){
                for (int i=0; i<assets.length; i++){
                    frameList.add(folder+"/"+assets[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * True only when there is an active network that is connected or connecting. It is checked
     * once in `onCreate`, so the ad is not retried if the connection comes back later.
     */
    public boolean isOnline() {
        ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
