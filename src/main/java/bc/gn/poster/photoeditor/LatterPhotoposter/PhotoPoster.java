/*
 * Lets the user spell a name by tapping letter and symbol buttons, then hands that name and a
 * picture of the spelled tiles to the poster editor. Each tap adds one character to a text string
 * and one matching image tile to a horizontal row. onCreate sets the layout and requests a banner
 * ad when a network is available. bind wires the back and done buttons and builds the layout
 * parameters that every tile shares. On Done the text is upper-cased, the tile row is rendered
 * into the static lettersBitmap, and PeoplePoster_Edit is started with the name as an extra.
 */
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

    /**
     * Static, so another activity can read the rendered tile row without passing it through the
     * intent. It holds the latest capture until the next Done overwrites it.
     */
    public static Bitmap lettersBitmap;
    private ImageView Back;
    private ImageView iv_done;
    private LinearLayout containerAlphabets;
    private HorizontalScrollView horizontalScrollViewPreview;
    /**
     * Created once in bind and set on every tile, so all tiles share the same square size and
     * 5-pixel margins.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Holds one character per tile in containerAlphabets. It starts empty, so Done rejects a press
     * made before any key.
     */
    private String nameText = "";
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_poster);
        // Sets the fullscreen flag on this activity's window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adView = findViewById(R.id.adsview);
        // The ad request is made only when isOnline reports a connection. The listener is attached
        // either way and only logs load success or failure.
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
        // bind runs after setContentView because every lookup in it needs the inflated layout.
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
        containerAlphabets = findViewById(R.id.containerAlphabets);
        // getDimension returns a float in pixels and the cast truncates it, so 72.6 becomes a
        // 72-pixel square tile.
        int dimenLetterSize = (int) getResources().getDimension(R.dimen.texture_view_size);
        layoutParams = new LinearLayout.LayoutParams(dimenLetterSize,dimenLetterSize);
        layoutParams.setMargins(5,5,5,5);
        // Starting state: the message view is hidden and the info card is shown. The first key
        // press in onClick reverses this.
        findViewById(R.id.custom_message).setVisibility(View.GONE);
        findViewById(R.id.custom_info_card).setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when there is no active network. Returns true when the active network is
     * connected or still connecting.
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
     * Appends one character to nameText and one tile to containerAlphabets on each letter
     * or symbol button. This keeps the string length equal to the tile count, and the erase branch
     * relies on that.
     */
    public void onClick(View view) {
        // These run on every press, erase included, so the message view stays visible even after
        // the last tile is erased.
        findViewById(R.id.custom_message).setVisibility(View.VISIBLE);
        findViewById(R.id.custom_info_card).setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.button_space:
                nameText += " ";
                addLetterTile(R.drawable.space);
                break;

            case R.id.text_erase:
                // On an empty row erase does nothing. With "AB" and two tiles, childCount is 2:
                // the tile at index 1 is removed and substring(0, 1) keeps "A".
                int childCount = containerAlphabets.getChildCount();
                if (childCount > 0){
                    containerAlphabets.removeViewAt(childCount - 1);
                    nameText = nameText.substring(0,childCount - 1);
                }
                break;

            case R.id.text_ex:
                nameText += "!";
                addLetterTile(R.drawable.ec);
                break;

            case R.id.text_and:
                nameText += "&";
                addLetterTile(R.drawable.and);
                break;

            case R.id.text_doller:
                nameText += "$";
                addLetterTile(R.drawable.doller);
                break;

            case R.id.text_mod:
                nameText += "%";
                addLetterTile(R.drawable.mod);
                break;

            case R.id.text_equal:
                nameText += "=";
                addLetterTile(R.drawable.equal);
                break;

            case R.id.text_close:
                nameText += ")";
                addLetterTile(R.drawable.close_c);
                break;

            case R.id.text_open:
                nameText += "(";
                addLetterTile(R.drawable.open);
                break;

            case R.id.text_plus:
                nameText += "+";
                addLetterTile(R.drawable.plus);
                break;

            case R.id.text_questionmark:
                nameText += "?";
                addLetterTile(R.drawable.questionmark);
                break;

            case R.id.text_a:
                nameText += "A";
                addLetterTile(R.drawable.aa);
                break;

            case R.id.text_b:
                nameText += "B";
                addLetterTile(R.drawable.bb);
                break;

            case R.id.text_c:
                nameText += "C";
                addLetterTile(R.drawable.cc);
                break;

            case R.id.text_d:
                nameText += "D";
                addLetterTile(R.drawable.dd);
                break;

            case R.id.text_e:
                nameText += "E";
                addLetterTile(R.drawable.ee);
                break;

            case R.id.text_f:
                nameText += "F";
                addLetterTile(R.drawable.ff);
                break;

            case R.id.text_g:
                nameText += "G";
                addLetterTile(R.drawable.gg);
                break;

            case R.id.text_h:
                nameText += "H";
                addLetterTile(R.drawable.hh);
                break;

            case R.id.text_i:
                nameText += "I";
                addLetterTile(R.drawable.ii);
                break;

            case R.id.text_j:
                nameText += "J";
                addLetterTile(R.drawable.jj);
                break;

            case R.id.text_k:
                nameText += "K";
                addLetterTile(R.drawable.kk);
                break;

            case R.id.text_l:
                nameText += "L";
                addLetterTile(R.drawable.ll);
                break;

            case R.id.text_m:
                nameText += "M";
                addLetterTile(R.drawable.mm);
                break;

            case R.id.text_n:
                nameText += "N";
                addLetterTile(R.drawable.nn);
                break;

            case R.id.text_o:
                nameText += "O";
                addLetterTile(R.drawable.oo);
                break;

            case R.id.text_p:
                nameText += "P";
                addLetterTile(R.drawable.pp);
                break;

            case R.id.text_q:
                nameText += "Q";
                addLetterTile(R.drawable.qq);
                break;

            case R.id.text_r:
                nameText += "R";
                addLetterTile(R.drawable.rr);
                break;

            case R.id.text_s:
                nameText += "S";
                addLetterTile(R.drawable.ss);
                break;

            case R.id.text_t:
                nameText += "T";
                addLetterTile(R.drawable.tt);
                break;

            case R.id.text_u:
                nameText += "U";
                addLetterTile(R.drawable.uu);
                break;

            case R.id.text_v:
                nameText += "V";
                addLetterTile(R.drawable.vv);
                break;

            case R.id.text_w:
                nameText += "W";
                addLetterTile(R.drawable.ww);
                break;

            case R.id.text_x:
                nameText += "X";
                addLetterTile(R.drawable.xx);
                break;

            case R.id.text_y:
                nameText += "Y";
                addLetterTile(R.drawable.yy);
                break;

            case R.id.text_z:
                nameText += "Z";
                addLetterTile(R.drawable.zz);
                break;
        }
    }

    /**
     * Each tile's view id is set to its drawable resource id, so repeated letters give several
     * tiles the same id.
     */
    private void addLetterTile(int id) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(id);
        imageView.setId(id);
        containerAlphabets.addView(imageView);
         // The scroll is posted instead of run directly so it happens after the new tile is laid
         // out. That way the row's width already includes the tile and the view scrolls fully to
         // it.
         horizontalScrollViewPreview.post(new Runnable() {
             public void run() {
                 horizontalScrollViewPreview.fullScroll(View.FOCUS_RIGHT);
             }
         });
    }

    public void onDone() {
        // TextUtils.isEmpty is true for both null and "". In that case a toast is shown, no
        // capture is made and no activity starts.
        if (TextUtils.isEmpty(nameText)) {
            Toast.makeText(this, getString(R.string.enter_some_text), Toast.LENGTH_LONG).show();
            return;
        }
        nameText = nameText.toUpperCase();
        // The capture is stored in the static field lettersBitmap before the intent is sent, so it
        // is in place by the time the new activity starts.
        takeScreenShot();
        Intent intent = new Intent(this, PeoplePoster_Edit.class);
        intent.putExtra("name", nameText);
        startActivity(intent);
    }

    /**
     * A HorizontalScrollView has one direct child, the row that holds the tiles. It is captured at
     * its full width, so tiles scrolled out of sight are included. Height is passed before width
     * to match getBitmapFromView's parameter order.
     */
    private Bitmap takeScreenShot() {
        lettersBitmap = getBitmapFromView(horizontalScrollViewPreview.getChildAt(0),
                horizontalScrollViewPreview.getChildAt(0).getHeight(),
                horizontalScrollViewPreview.getChildAt(0).getWidth());
        return lettersBitmap;
    }

    /**
     * Makes an ARGB_8888 bitmap of the given size, draws the view's background if it has one, then
     * draws the view on top. A new bitmap starts fully transparent, so any area the background and
     * tiles do not cover stays transparent.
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
