package bc.gn.poster.photoeditor.LatterPhotoposter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PhotoPoster extends AppCompatActivity {

    public static Bitmap b;
    private ImageView Back;
    private ImageView iv_done;
    private LinearLayout containerAlphabetsn;
    private HorizontalScrollView horizontalScrollViewPreview;
    private LinearLayout.LayoutParams layoutParams;
    private String namespacestring = "";
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_poster);
        // The fullscreen flag is set after setContentView; the layout itself is unaffected by the
        // order.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adView = findViewById(R.id.adsview);
        // An ad is requested only when a network is active or connecting. The listener below is
        // attached either way, so it only logs if a request was made.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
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

        iv_done = findViewById(R.id.iv_done);
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });

        horizontalScrollViewPreview = findViewById(R.id.horizontalScrollViewPreview);
        containerAlphabetsn = findViewById(R.id.containerAlphabets);
        // The dimension resource is converted to pixels and truncated to int. Every letter tile is
        // a square of this size.
        int dimenLetterSize = (int) getResources().getDimension(R.dimen.texture_view_size);
        // All letter tiles share this one LayoutParams instance. Changing it later changes the
        // layout of every tile added after that.
        layoutParams = new LinearLayout.LayoutParams(dimenLetterSize,dimenLetterSize);
        layoutParams.setMargins(5,5,5,5);
        findViewById(R.id.custom_message).setVisibility(View.GONE);
        findViewById(R.id.custom_info_card).setVisibility(View.VISIBLE);
    }

    /**
     * Treats a network that is still connecting as online. With no active network,
     * getActiveNetworkInfo returns null, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }


    /**
     * Appends one character to namespacestring and one tile to containerAlphabetsn on each letter
     * or symbol button. This keeps the string length equal to the tile count, and the erase branch
     * relies on that.
     */
    public void onClick(View view) {
        // Any click, including erase on an empty row, swaps the info card for the message view.
        findViewById(R.id.custom_message).setVisibility(View.VISIBLE);
        findViewById(R.id.custom_info_card).setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.button_space:
                namespacestring += " ";
                getdrawableimage(R.drawable.space);
                break;

            case R.id.text_erase:
                // Removing the last tile and cutting the string to childCount - 1 characters keeps
                // both in step. For example, "AB " with three tiles becomes "AB" with two tiles.
                int childCount = containerAlphabetsn.getChildCount();
                // Erase on an empty row does nothing; substring is never reached with a negative
                // length.
                if (childCount > 0){
                    containerAlphabetsn.removeViewAt(childCount - 1);
                    namespacestring = namespacestring.substring(0,childCount - 1);
                }
                break;

            case R.id.text_ex:
                namespacestring += "!";
                getdrawableimage(R.drawable.ec);
                break;

            case R.id.text_and:
                namespacestring += "&";
                getdrawableimage(R.drawable.and);
                break;

            case R.id.text_doller:
                namespacestring += "$";
                getdrawableimage(R.drawable.doller);
                break;

            case R.id.text_mod:
                namespacestring += "%";
                getdrawableimage(R.drawable.mod);
                break;

            case R.id.text_equal:
                namespacestring += "=";
                getdrawableimage(R.drawable.equal);
                break;

            case R.id.text_close:
                namespacestring += ")";
                getdrawableimage(R.drawable.close_c);
                break;

            case R.id.text_open:
                namespacestring += "(";
                getdrawableimage(R.drawable.open);
                break;

            case R.id.text_plus:
                namespacestring += "+";
                getdrawableimage(R.drawable.plus);
                break;

            case R.id.text_questionmark:
                namespacestring += "?";
                getdrawableimage(R.drawable.questionmark);
                break;

            case R.id.text_a:
                namespacestring += "A";
                getdrawableimage(R.drawable.aa);
                break;

            case R.id.text_b:
                namespacestring += "B";
                getdrawableimage(R.drawable.bb);
                break;

            case R.id.text_c:
                namespacestring += "C";
                getdrawableimage(R.drawable.cc);
                break;

            case R.id.text_d:
                namespacestring += "D";
                getdrawableimage(R.drawable.dd);
                break;

            case R.id.text_e:
                namespacestring += "E";
                getdrawableimage(R.drawable.ee);
                break;

            case R.id.text_f:
                namespacestring += "F";
                getdrawableimage(R.drawable.ff);
                break;

            case R.id.text_g:
                namespacestring += "G";
                getdrawableimage(R.drawable.gg);
                break;

            case R.id.text_h:
                namespacestring += "H";
                getdrawableimage(R.drawable.hh);
                break;

            case R.id.text_i:
                namespacestring += "I";
                getdrawableimage(R.drawable.ii);
                break;

            case R.id.text_j:
                namespacestring += "J";
                getdrawableimage(R.drawable.jj);
                break;

            case R.id.text_k:
                namespacestring += "K";
                getdrawableimage(R.drawable.kk);
                break;

            case R.id.text_l:
                namespacestring += "L";
                getdrawableimage(R.drawable.ll);
                break;

            case R.id.text_m:
                namespacestring += "M";
                getdrawableimage(R.drawable.mm);
                break;

            case R.id.text_n:
                namespacestring += "N";
                getdrawableimage(R.drawable.nn);
                break;

            case R.id.text_o:
                namespacestring += "O";
                getdrawableimage(R.drawable.oo);
                break;

            case R.id.text_p:
                namespacestring += "P";
                getdrawableimage(R.drawable.pp);
                break;

            case R.id.text_q:
                namespacestring += "Q";
                getdrawableimage(R.drawable.qq);
                break;

            case R.id.text_r:
                namespacestring += "R";
                getdrawableimage(R.drawable.rr);
                break;

            case R.id.text_s:
                namespacestring += "S";
                getdrawableimage(R.drawable.ss);
                break;

            case R.id.text_t:
                namespacestring += "T";
                getdrawableimage(R.drawable.tt);
                break;

            case R.id.text_u:
                namespacestring += "U";
                getdrawableimage(R.drawable.uu);
                break;

            case R.id.text_v:
                namespacestring += "V";
                getdrawableimage(R.drawable.vv);
                break;

            case R.id.text_w:
                namespacestring += "W";
                getdrawableimage(R.drawable.ww);
                break;

            case R.id.text_x:
                namespacestring += "X";
                getdrawableimage(R.drawable.xx);
                break;

            case R.id.text_y:
                namespacestring += "Y";
                getdrawableimage(R.drawable.yy);
                break;

            case R.id.text_z:
                namespacestring += "Z";
                getdrawableimage(R.drawable.zz);
                break;
        }
    }

    /**
     * Builds one tile for a character. The view id is set to the drawable id, so repeated letters
     * produce sibling views with the same id.
     */
    private void getdrawableimage(int id) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(id);
        imageView.setId(id);
        containerAlphabetsn.addView(imageView);
         // The scroll is posted so it runs after the new tile has been laid out. Scrolling
         // immediately would measure the row before it grew and stop short of the new tile.
         horizontalScrollViewPreview.post(new Runnable() {
             public void run() {
                 horizontalScrollViewPreview.fullScroll(View.FOCUS_RIGHT);
             }
         });
    }

    /**
     * An empty string shows a toast and stops here. Capture is never attempted with an empty tile
     * row.
     */
    public void onDone() {
        if (TextUtils.isEmpty(namespacestring)) {
            Toast.makeText(this, getString(R.string.enter_some_text), Toast.LENGTH_LONG).show();
            return;
        }
        // Every appended character is already upper case or a symbol, so this leaves the string
        // unchanged.
        namespacestring = namespacestring.toUpperCase();
        // The capture is stored in the static field b before the intent is sent, so it is in place
        // by the time the new activity starts.
        takeScreenShot();
        Intent intent = new Intent(this, PeoplePoster_Edit.class);
        intent.putExtra("name", namespacestring);
        startActivity(intent);
    }

    /**
     * Captures the scroll view's first child at its full measured size, not just the visible part.
     * The scroll view must have a child, and that child must have a nonzero width and height, or
     * createBitmap throws.
     */
    private Bitmap takeScreenShot() {
        // Arguments are passed height first, then width, matching the parameter order of
        // getBitmapFromView.
        b = getBitmapFromView(horizontalScrollViewPreview.getChildAt(0),
                horizontalScrollViewPreview.getChildAt(0).getHeight(),
                horizontalScrollViewPreview.getChildAt(0).getWidth());
        return b;
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of the given size: the background drawable first, then
     * the view itself.
     */
    public Bitmap getBitmapFromView(View v, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        v.draw(canvas);
        return returnedBitmap;
    }
}
