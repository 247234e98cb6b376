/*
 * Builds a poster on screen and saves it as an image. The picture from PhotoPoster.lettersBitmap
 * sits inside fl_main and can be moved by touch. Behind or over it, frame_image shows either a
 * frame picked from the assets "chevron" folder or a solid colour from a picker. Text and sticker
 * views are added to fl_main from the results of AddtextActivity and SmileyActivity, and the
 * chkaddText and isSmileyAdded flags decide when their controls get hidden. Saving hides those
 * controls, draws fl_main into a bitmap, crops away its transparent border, stores it in
 * Constant.finalEditedBitmapImage, then asks for confirmation before passing it to ImageSet.
 */
package bc.gn.poster.photoeditor.LatterPhotoposter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.Adapters.FrameAdapter;
import bc.gn.poster.photoeditor.AddtextActivity;
import bc.gn.poster.photoeditor.Constant;
import bc.gn.poster.photoeditor.HorizontalListView;
import bc.gn.poster.photoeditor.MyTouch.MultiTouchListener;
import bc.gn.poster.photoeditor.R;
import bc.gn.poster.photoeditor.SmileyActivity;
import bc.gn.poster.photoeditor.StickUtils.StaticData;
import bc.gn.poster.photoeditor.StickUtils.StickerIView;
import bc.gn.poster.photoeditor.StickUtils.StickerImageViewNew;
import bc.gn.poster.photoeditor.StickUtils.StickerTView;
import bc.gn.poster.photoeditor.StickUtils.StickerTextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.standlib.imagetasklib.utils.ImageSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One onClick handles save, the panel toggles, the colour picker, the sticker picker and the text
 * editor, choosing the action by view id. fl_main, the stickers and the frame list attach their
 * own listeners instead.
 */
public class PeoplePoster_Edit extends AppCompatActivity implements View.OnClickListener {


    private ImageView save;
    private FrameLayout fl_main;
    private LinearLayout parent_drawing_screen;

    private ImageView image;
    private ImageView frame_image;
    private ImageView colorpicker;
    private ImageView image_Visi_gone;

    private LinearLayout ll_list;
    private LinearLayout ll_framelist;

    private ImageView ff_frame;
    private ImageView ff_sticker;
    private ImageView ff_text;

    ImageSet imageSet;
    ProgressDialog progressDialog;
    /**
     * The value 3 serves as both the storage permission request code and the sticker picker
     * request code, so onActivityResult treats a requestCode of 3 as a sticker result.
     */
    private int MY_REQUEST_CODE = 3;

    /**
     * Each flag becomes true the first time a text or sticker is added and is never set back to
     * false. From then on isCheckDisableSelected always runs its loops.
     */
    boolean isSmileyAdded = false;
    boolean chkaddText = false;
    /**
     * Separate counters, each starting at 0 and incremented after use, give the ids of added
     * sticker and text views.
     */
    int countStickerID = 0, countTextID = 0;
    private final static int REQ_TEXT = 100;
    private final static int REQ_ADD_TEXT = 2;
    private String text;
    /**
     * Each field holds only the most recently created view and is replaced on every add. Older
     * views are reached through fl_main's children.
     */
    StickerTextView stickerTextView;
    StickerImageViewNew stickerImageView;

    private int view_id;
    private FrameAdapter frameAdapter;
    /**
     * Asset-relative paths such as "chevron/name.png". listframe fills this list before
     * FrameAdapter is built, and item clicks index the same list.
     */
    private ArrayList<String> frameList;
    private HorizontalListView hl_frame;
    private Bitmap bitmap;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_poster__edit);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adView = findViewById(R.id.adsview);
        // An ad is requested only when a network is connected or connecting, but the listener
        // below is attached either way.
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
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        bind();
        // ImageSet is used only when a save is confirmed, so creating it after bind is enough.
        imageSet = new ImageSet(PeoplePoster_Edit.this, Constant.appFolderName, Constant.strShareText);
    }

    private void bind() {
        save = findViewById(R.id.save);
        save.setOnClickListener(PeoplePoster_Edit.this);

        fl_main = findViewById(R.id.fl_main);
        // Tapping an empty part of the canvas hides the controls of every text and sticker.
        fl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckDisableSelected();
            }
        });
        parent_drawing_screen = findViewById(R.id.parent_drawing_screen);

        image = findViewById(R.id.image);
        // The bitmap must be set in PhotoPoster before this activity starts. If it is null, the
        // ImageView shows nothing.
        image.setImageBitmap(PhotoPoster.lettersBitmap);
        image.setOnTouchListener(new MultiTouchListener());

        frame_image = findViewById(R.id.frame_image);

        image_Visi_gone = findViewById(R.id.image_Visi_gone);
        image_Visi_gone.setOnClickListener(PeoplePoster_Edit.this);



        ll_list = findViewById(R.id.ll_list);
        ll_framelist = findViewById(R.id.ll_framelist);
        colorpicker = findViewById(R.id.colorpicker);
        colorpicker.setOnClickListener(PeoplePoster_Edit.this);

        ff_frame = findViewById(R.id.ff_frame);
        ff_frame.setOnClickListener(PeoplePoster_Edit.this);

        hl_frame = findViewById(R.id.hl_frame);

        // This must run before the adapter is constructed, because it creates the frameList
        // instance the adapter receives.
        listframe("chevron");
        frameAdapter = new FrameAdapter(frameList, PeoplePoster_Edit.this);
        hl_frame.setAdapter(frameAdapter);
        hl_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the background removes any colour from the picker, so a frame and a
                // picked colour never show together.
                frame_image.setBackgroundColor(Color.TRANSPARENT);

                try {
                    AssetManager assetManager = getAssets();
                    // position is taken directly as the index into frameList, which already holds
                    // the folder prefix that AssetManager.open needs.
                    InputStream ims = assetManager.open(frameList.get(position));
                    frame_image.setImageBitmap(BitmapFactory.decodeStream(ims));
                    ims.close();
                } catch (IOException e) {
                    // If the asset cannot be opened, the frame image stays as it was.
                    e.printStackTrace();
                }
            }
        });



        ff_sticker = findViewById(R.id.ff_sticker);
        ff_sticker.setOnClickListener(PeoplePoster_Edit.this);


        ff_text = findViewById(R.id.ff_text);
        ff_text.setOnClickListener(PeoplePoster_Edit.this);

    }

    //isCheck INTERNET connection available.
    public boolean isOnline() {

        // Returns true only when an active network exists and is connected or connecting. No
        // active network gives null and false.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Slides in from 200 pixels below to its resting place over one second and keeps the final
        // position. Only the toggle branches use it and slideDown.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 200, 0);
        animate.setDuration(1000);
        animate.setFillAfter(true);
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        switch (v.getId()) {
            case R.id.save:
                // Before Android M, storage permission is granted at install time, so the save
                // goes straight ahead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    isCheckDisableSelected();
                    // Controls are hidden before drawing so that sticker handles do not appear in
                    // the saved bitmap.
                    Constant.finalEditedBitmapImage = getMainFrameBitmap(fl_main);
                    create_Save_Image();
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        isCheckDisableSelected();
                        Constant.finalEditedBitmapImage = getMainFrameBitmap(fl_main);
                        create_Save_Image();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // This branch only requests the permission and saves nothing in this
                        // click. A later click once permission is granted takes the branch above.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                }
                break;

            case R.id.image_Visi_gone:
                // Toggles the tool bar: if it is gone, it slides in and shows; otherwise it slides
                // out and hides.
                if(ll_list.getVisibility() == View.GONE) {
                    ll_list.startAnimation(animate);
                    ll_list.setVisibility(View.VISIBLE);
                }else {
                    ll_list.startAnimation(slideDown);
                    ll_list.setVisibility(View.GONE);
                }
                break;



            case R.id.ff_frame:
                // Same toggle pattern for the frame strip.
                if (ll_framelist.getVisibility() == View.GONE) {
                    ll_framelist.startAnimation(animate);
                    ll_framelist.setVisibility(View.VISIBLE);

                } else {
                    ll_framelist.startAnimation(slideDown);
                    ll_framelist.setVisibility(View.GONE);
                }
                break;

            case R.id.colorpicker:
                colorPickerDialog();
                break;

            case R.id.ff_sticker:
                // The frame strip is closed and sticker controls are hidden before the picker
                // opens, so the canvas is clean when the new sticker arrives.
                isCheckDisableSelected();
                ll_framelist.startAnimation(slideDown);
                ll_framelist.setVisibility(View.GONE);
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), MY_REQUEST_CODE);
                break;


            case R.id.ff_text:
                isCheckDisableSelected();
                ll_framelist.startAnimation(slideDown);
                ll_framelist.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), AddtextActivity.class);
                // The text result comes back under REQ_ADD_TEXT; the sticker picker uses
                // MY_REQUEST_CODE.
                startActivityForResult(intent, REQ_ADD_TEXT);
                break;

        }

    }

    /**
     * Lists the files in an assets folder and stores each as "folder/file". For "chevron" and a
     * file a.png this gives "chevron/a.png". If listing fails or returns null, the list stays
     * empty and the strip shows no frames.
     */
    private void listframe(String framepath) {

        frameList = new ArrayList<String>();
        frameList.clear();

        AssetManager assetManager = getResources().getAssets();
        String[] files = null;
        try {
            files = assetManager.list(framepath);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    frameList.add(framepath + "/" + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private void colorPickerDialog() {

        // Only the OK button changes the canvas. The live selection listener and the cancel button
        // do nothing, and the wheel starts at white.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(getResources().getColor(R.color.White))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // The frame bitmap is removed so the chosen colour fills the whole frame
                        // layer.
                        frame_image.setImageBitmap(null);
                        frame_image.setBackgroundColor(selectedColor);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by request code. Each extra falls back to 0 or false when
        // missing, so a missing typeface index selects the first typeface.
        if (requestCode == REQ_ADD_TEXT) {
            if (resultCode == Activity.RESULT_OK) {

                // On RESULT_OK this code expects data to be non-null; a null intent would throw
                // here.
                String stickerText = data.getStringExtra("TEXT");
                int textColor = data.getIntExtra("TEXT_COLOR", 0);
                int typefacepos = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int patternpos = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean patterenable = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);

                int shaderpos = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean shaderenable = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                setNewText(stickerText, textColor, typefacepos, patternpos, patterenable, shaderpos, shaderenable);
            }
        } else if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The category arrives as a string naming one of the eight sticker arrays,
                // together with a position in that array.
                String categoryname = data.getStringExtra("CATAGORY_NAME");
                int selectpos = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                selectSmileyCatagoryChoose(categoryname, selectpos);
            }
        }
    }

    /**
     * Builds a text sticker from the editor's settings and adds it on top of fl_main's children.
     * The font is loaded from assets/style/ using the name at typefacepos in
     * StaticData.arrTextTypeface. Any exception, such as an index out of range or a missing font
     * file, is caught and printed.
     */
    private void setNewText(String stickertext, int textColor, int typefacepos, int patternpos, boolean patternenabled, int shaderpos, boolean shaderenable) {
        try {
            stickerTextView = new StickerTextView(this);
            stickerTextView.settext(stickertext);
            stickerTextView.settextcolor(textColor);
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[typefacepos]));
            stickerTextView.setshader(patternpos, patternenabled);
            stickerTextView.setColorCombinationShaderAddText(shaderpos, shaderenable);
            fl_main.addView(stickerTextView);
            stickerTextView.setId(countTextID++);
            // The flag is set before isCheckDisableSelected so that call passes its guard and
            // hides the controls.
            chkaddText = true;
            isCheckDisableSelected();
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCheckDisableSelected();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps category "1" to "8" onto Constant.SMILEY_CATAGORY_1 to _8. For example, "3" with
     * position 5 selects SMILEY_CATAGORY_3[5]. Any other category leaves the id null. A null
     * category or an out-of-range position throws, and the exception is caught here, so no sticker
     * is added.
     */
    private void selectSmileyCatagoryChoose(String category, int position) {
        Integer selectedStickerId = null;
        try {

            if (category.equalsIgnoreCase("1")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_1[position];
            } else if (category.equalsIgnoreCase("2")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_2[position];
            } else if (category.equalsIgnoreCase("3")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_3[position];
            } else if (category.equalsIgnoreCase("4")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_4[position];
            } else if (category.equalsIgnoreCase("5")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_5[position];
            } else if (category.equalsIgnoreCase("6")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_6[position];
            } else if (category.equalsIgnoreCase("7")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_7[position];
            } else if (category.equalsIgnoreCase("8")) {
                selectedStickerId = Constant.SMILEY_CATAGORY_8[position];
            }
            // A null id is unboxed inside setImageResource and throws there. setNewSmiley catches
            // that, so an unknown category adds nothing visible.
            setNewSmiley(selectedStickerId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the sticker view, shows the resource, adds it to fl_main and gives it the next
     * sticker id. Tapping the sticker hides the controls of every text and sticker.
     */
    private void setNewSmiley(Integer selectedStickerId) {
        try {
            stickerImageView = new StickerImageViewNew(this);
            stickerImageView.setImageResource(selectedStickerId);
            fl_main.addView(stickerImageView);
            isSmileyAdded = true;
            stickerImageView.setId(countStickerID++);
            isCheckDisableSelected();
            stickerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCheckDisableSelected();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until at least one text or sticker has been added, so early taps and saves skip
     * the child loops.
     */
    private void isCheckDisableSelected() {
        if ((chkaddText)
                || (isSmileyAdded)) {
            disableallSticker();
            disableallText();
        }
    }

    /**
     * Visits every direct child of fl_main and hides the controls of only those that are
     * StickerIView instances. Other children, such as the main image, are left alone.
     */
    public void disableallSticker() {
        for (int i = 0; i < fl_main.getChildCount(); i++) {
            if (fl_main.getChildAt(i) instanceof StickerIView) {
                ((StickerIView) fl_main.getChildAt(i)).setControlsHiden();
            }
        }
    }

    /**
     * Same loop for StickerTView children, wrapped so that any exception is caught and printed.
     */
    public void disableallText() {
        try {
            for (int i = 0; i < fl_main.getChildCount(); i++) {
                if (fl_main.getChildAt(i) instanceof StickerTView) {
                    ((StickerTView) fl_main.getChildAt(i)).setControlsHiden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the saved bitmap and the status string to ImageSet. When the capture produced null,
     * for example because the canvas was fully transparent, nothing happens.
     */
    private void IMAGE_TASK_OPTIONS(String status) {
        try {
            if (Constant.finalEditedBitmapImage != null) {
                imageSet.imageSetTask(Constant.finalEditedBitmapImage, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog cannot be cancelled, so only SAVE or CANCEL closes it. SAVE calls
     * IMAGE_TASK_OPTIONS with status "1".
     */
    private void create_Save_Image() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
        TextView txtTitle = view.findViewById(R.id.txt_titleAlert);
        TextView txtMessage = view.findViewById(R.id.txt_titleMessage);
        txtTitle.setText(R.string.native_confirmationtitle);
        txtMessage.setText(R.string.native_savemessage);
        builder.setView(view);
        builder.setCancelable(false);

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                IMAGE_TASK_OPTIONS("1");
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * The view must already be laid out. A width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException. The result can be null if nothing visible was drawn.
     */
    private Bitmap getMainFrameBitmap(View view) {
        Bitmap mainFrame = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mainFrame);
        view.draw(canvas);
        return CropBitmapTransparency(mainFrame);
    }

    /**
     * Finds the bounding box of all pixels with alpha above zero and crops to it. The minimums
     * start at the bitmap size and the maximums at -1, so if no pixel qualifies then max is less
     * than min. For a 100x100 bitmap whose only visible pixels are (10,20) and (30,40), the box is
     * x 10 to 30 and y 20 to 40, giving a 21x21 crop at (10,20).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1, maxY = -1;
        // Every pixel is read through getPixel, so the time grows with width times height.
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // getPixel returns a packed ARGB int. Shifting right by 24 and masking with 255
                // leaves the alpha byte, from 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {// pixel is not 100% transparent
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
                (maxY - minY) + 1);

    }

    @Override
    public void onBackPressed() {
        // Leaves the editor immediately, without asking about unsaved changes.
        finish();
    }
}
