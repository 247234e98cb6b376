/*
 * Magazine editor: shows the frame from MagazinePoster.bitmap over a photo the user picks, and
 * lets the user stack text and sticker overlays inside fl_main. The gallery, text and sticker
 * tools each start another activity for a result, and onActivityResult routes the reply by request
 * code: 1 for gallery, 2 for text, 3 for sticker. Saving calls isCheckDisableSelected to hide
 * overlay controls, renders fl_main into a bitmap and trims its transparent border. The result
 * goes into Constant.finalEditedBitmapImage, and after the user confirms a dialog it is passed to
 * ImageSet. isCheckDisableSelected also runs on background taps, overlay taps and before each tool
 * opens.
 */
package bc.gn.poster.photoeditor.Magazine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.AddtextActivity;
import bc.gn.poster.photoeditor.Constant;
import bc.gn.poster.photoeditor.MyTouch.MultiTouchListener;
import bc.gn.poster.photoeditor.R;
import bc.gn.poster.photoeditor.SmileyActivity;
import bc.gn.poster.photoeditor.StickUtils.StaticData;
import bc.gn.poster.photoeditor.StickUtils.StickerIView;
import bc.gn.poster.photoeditor.StickUtils.StickerImageViewNew;
import bc.gn.poster.photoeditor.StickUtils.StickerTView;
import bc.gn.poster.photoeditor.StickUtils.StickerTextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.standlib.imagetasklib.utils.ImageSet;

import java.io.IOException;
import java.io.InputStream;

public class Edit_activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * URI of the most recent gallery pick, read from the result intent in case 1.
     */
    private Uri selectedImage;
    private ImageView iv_frame_image;
    private ImageView iv_gallary_image;
    private ImageView Back;
    private ImageView save;
    private ImageView ff_sticker;
    private ImageView ff_text;
    private ImageView ff_gallary;
    private int view_id;
    private FrameLayout fl_main;
    /**
     * Used only for the storage permission request. The number 3 also tags the sticker request,
     * but permission replies come through onRequestPermissionsResult, not onActivityResult, so the
     * two do not meet.
     */
    private int MY_REQUEST_CODE = 3;

    ImageSet imageSet;
    /**
     * Both flags are set when the first sticker or text is added and are never cleared. Until then
     * isCheckDisableSelected skips scanning fl_main.
     */
    boolean isSmileyAdded = false;
    boolean chkaddText = false;
    StickerImageViewNew stickerImageView;
    StickerTextView stickerTextView;

    /**
     * Each counter starts at 0 and increases by one for every added overlay of its kind. The value
     * is used as that view's id.
     */
    int countStickerID = 0;
    int countTextID = 0;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_activity);

        adView = findViewById(R.id.banner_adView);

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

        // Built after bind from the app folder name and share text. IMAGE_TASK_OPTIONS uses it
        // when the user confirms a save.
        imageSet = new ImageSet(this, Constant.appFolderName, Constant.strShareText);
    }
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    private void bind() {

        Back = findViewById(R.id.Back);
        Back.setOnClickListener(this);

        fl_main = findViewById(R.id.fl_main);
        // A tap on an empty area of the frame hides the controls of every overlay.
        fl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckDisableSelected();
            }
        });

        iv_gallary_image = findViewById(R.id.iv_gallary_image);
        iv_frame_image = findViewById(R.id.iv_frame_image);
        // Shows the static MagazinePoster.bitmap as the frame. If it is null, setImageBitmap
        // leaves this view empty.
        iv_frame_image.setImageBitmap(MagazinePoster.bitmap);

        ff_gallary = findViewById(R.id.ff_gallary);
        ff_gallary.setOnClickListener(this);

        ff_sticker = findViewById(R.id.ff_sticker);
        ff_sticker.setOnClickListener(this);

        ff_text = findViewById(R.id.ff_text);
        ff_text.setOnClickListener(this);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.Back:
                finish();
                break;

            case R.id.ff_gallary:
                openGallery();
                break;

            case R.id.ff_sticker:
                // Controls are hidden before the sticker picker opens. Request code 3 sends its
                // reply to the sticker branch of onActivityResult.
                isCheckDisableSelected();
                Intent stickerIntent = new Intent(getApplicationContext(), SmileyActivity.class);
                startActivityForResult(stickerIntent, 3);
                break;

            case R.id.ff_text:
                isCheckDisableSelected();
                Intent txtIntent = new Intent(getApplicationContext(), AddtextActivity.class);
                // Request code 2 sends the reply to the text branch of onActivityResult.
                startActivityForResult(txtIntent, 2);
                break;

            case R.id.save:
                // Below Android 6.0, storage permission is granted at install, so the capture runs
                // straight away. From 6.0 on, a tap made without permission only requests it.
                // Nothing is saved until save is pressed again while permission is held.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    isCheckDisableSelected();
                    // Controls must be hidden before the capture, because the capture draws
                    // fl_main exactly as it is on screen.
                    Constant.finalEditedBitmapImage = getMainFrameBitmap(fl_main);
                    create_Save_Image();
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        isCheckDisableSelected();
                        Constant.finalEditedBitmapImage = getMainFrameBitmap(fl_main);
                        create_Save_Image();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_REQUEST_CODE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery result: the picked image is decoded from the content resolver, and
            // openInputStream failures are caught as IOException. A multi-touch listener is then
            // attached to the photo view so the photo can be moved.
            case 1:
                if (resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    Bitmap bitmap = null;
                    try {
                        InputStream ims = getContentResolver().openInputStream(selectedImage);
                        bitmap = BitmapFactory.decodeStream(ims);
                        ims.close();
                        iv_gallary_image.setImageBitmap(bitmap);
                        iv_gallary_image.setOnTouchListener(new MultiTouchListener());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String text = data.getStringExtra("TEXT");
                    // Missing extras fall back to 0 for the colour and positions and to false for
                    // the pattern and shader switches.
                    int textColor = data.getIntExtra("TEXT_COLOR", 0);
                    int textFront_fontTypeface_Position = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                    int textFront_ShaderPattern_Position = data.getIntExtra("TEXT_PATTERN_POS", 0);
                    boolean isTextFront_ShaderPattern_Enabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                    int textFront_ShaderColorCombination_Position = data.getIntExtra("TEXT_SHADER_POS", 0);
                    boolean isTextFront_ShaderColorCombination_Enabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                    setNewText(text, textColor, textFront_fontTypeface_Position,
                            textFront_ShaderPattern_Position, isTextFront_ShaderPattern_Enabled,
                            textFront_ShaderColorCombination_Position, isTextFront_ShaderColorCombination_Enabled);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    String smileyCatagory = data.getStringExtra("CATAGORY_NAME");
                    int smileyCatagoryPosition = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                    selectSmileyCatagoryChoose(smileyCatagory, smileyCatagoryPosition);
                }
                break;
        }
    }

    private void setNewText(String text, int sCurrentPaintColor, int textFront_fontTypeface_Position,
                            int textFront_ShaderPattern_Position, boolean isTextFront_ShaderPattern_Enabled,
                            int textFront_ShaderColorCombination_Position, boolean isTextFront_ShaderColorCombination_Enabled) {
        try {
            stickerTextView = new StickerTextView(Edit_activity.this);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(sCurrentPaintColor);
            // The font is loaded from the assets folder "style/" using the name at the given index
            // in StaticData.arrTextTypeface. A bad index or a missing file throws before addView,
            // so the catch below leaves no text added.
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[textFront_fontTypeface_Position]));
            stickerTextView.setshader(textFront_ShaderPattern_Position, isTextFront_ShaderPattern_Enabled);
            stickerTextView.setColorCombinationShaderAddText(textFront_ShaderColorCombination_Position, isTextFront_ShaderColorCombination_Enabled);
            fl_main.addView(stickerTextView);
            stickerTextView.setId(countTextID++);
            // Setting the flag before isCheckDisableSelected lets that call scan fl_main, which
            // also hides the controls on the text just added.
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
     * Valid categories are "1" to "8", compared ignoring case. Any other value leaves smileyResID
     * null; unboxing it in setImageResource then throws inside setNewSmiley's try, so no sticker
     * is added.
     */
    private void selectSmileyCatagoryChoose(String smileyCatagory, int smileyCatagoryPosition) {
        try {
            Integer smileyResID = null;
            if (smileyCatagory.equalsIgnoreCase("1")) {
                // A position outside the chosen category array throws
                // ArrayIndexOutOfBoundsException. The catch below logs it and no sticker is added.
                smileyResID = Constant.SMILEY_CATAGORY_1[smileyCatagoryPosition];
            } else if (smileyCatagory.equalsIgnoreCase("2")) {
                smileyResID = Constant.SMILEY_CATAGORY_2[smileyCatagoryPosition];
            } else if (smileyCatagory.equalsIgnoreCase("3")) {
                smileyResID = Constant.SMILEY_CATAGORY_3[smileyCatagoryPosition];
            } else if (smileyCatagory.equalsIgnoreCase("4")) {
                smileyResID = Constant.SMILEY_CATAGORY_4[smileyCatagoryPosition];
            } else if (smileyCatagory.equalsIgnoreCase("5")) {
                smileyResID = Constant.SMILEY_CATAGORY_5[smileyCatagoryPosition];
            } else if (smileyCatagory.equalsIgnoreCase("6")) {
                smileyResID = Constant.SMILEY_CATAGORY_6[smileyCatagoryPosition];
            } else if (smileyCatagory.equalsIgnoreCase("7")) {
                smileyResID = Constant.SMILEY_CATAGORY_7[smileyCatagoryPosition];
            } else if (smileyCatagory.equalsIgnoreCase("8")) {
                smileyResID = Constant.SMILEY_CATAGORY_8[smileyCatagoryPosition];
            }
            setNewSmiley(smileyResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNewSmiley(Integer smileyResID) {
        try {
            stickerImageView = new StickerImageViewNew(Edit_activity.this);
            stickerImageView.setImageResource(smileyResID);
            fl_main.addView(stickerImageView);
            isSmileyAdded = true;
            // The sticker is added to fl_main before its id is set and before the flag enables
            // hiding controls.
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
     * Does nothing until the first text or sticker has been added. After that, every call walks
     * all of fl_main's children.
     */
    private void isCheckDisableSelected() {
        if (chkaddText || isSmileyAdded) {
            disableallSticker();
            disableallText();
        }
    }

    public void disableallSticker() {
        for (int i = 0; i < fl_main.getChildCount(); i++) {
            // Only children that are StickerIView instances are affected. The frame, photo and
            // text overlays are skipped.
            if (fl_main.getChildAt(i) instanceof StickerIView) {
                ((StickerIView) fl_main.getChildAt(i)).setControlsHiden();
            }
        }
    }

    public void disableallText() {
        try {
            for (int i = 0; i < fl_main.getChildCount(); i++) {
                // Same walk as disableallSticker, but for StickerTView children. Any exception is
                // caught and logged.
                if (fl_main.getChildAt(i) instanceof StickerTView) {
                    ((StickerTView) fl_main.getChildAt(i)).setControlsHiden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        // Opens a picker for images in external media. Request code 1 sends the chosen URI to the
        // gallery branch of onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 1);
    }

    private void create_Save_Image() {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AlertStyle);
        View customView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
        TextView txt_titleAlert = customView.findViewById(R.id.txt_titleAlert);
        TextView txt_titleMessage = customView.findViewById(R.id.txt_titleMessage);
        // The dialog cannot be cancelled, so only SAVE or CANCEL closes it. SAVE passes "1" to
        // imageSetTask.
        alertBuilder.setCancelable(false);
        txt_titleAlert.setText(R.string.native_confirmationtitle);
        txt_titleMessage.setText(R.string.native_savemessage);
        alertBuilder.setView(customView);
        alertBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                IMAGE_TASK_OPTIONS("1");
                dialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.show();
    }

    private void IMAGE_TASK_OPTIONS(String iType) {
        try {
            // The stored bitmap is null when the capture was fully transparent, because
            // CropBitmapTransparency then returns null. In that case nothing is saved.
            if (Constant.finalEditedBitmapImage != null) {
                imageSet.imageSetTask(Constant.finalEditedBitmapImage, iType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap getMainFrameBitmap(View view) {
        // The bitmap matches the view's current size in pixels, so the view has to be laid out
        // before this is called.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return CropBitmapTransparency(b);
    }

    /**
     * Finds the smallest box holding every pixel with alpha above 0 and returns a copy cropped to
     * it. It calls getPixel once per pixel, so the cost grows with width times height. Example: on
     * a 100x50 bitmap where only (10,5) and (20,8) are visible, the bounds are x 10 to 20 and y 5
     * to 8, giving an 11x4 crop taken at (10,5).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha sits in the top 8 bits of the ARGB int. The mask is needed because >>
                // copies the sign bit, so an opaque pixel would otherwise give a negative number.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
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
        // If no pixel is visible, maxX and maxY stay at -1, below the starting mins, so the method
        // returns null.
        if ((maxX < minX) || (maxY < minY))
            return null;

        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

}
