package com.standlib.imagetasklib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the image-task library (not served here). Task "1" saves the bitmap as a PNG file
 * into the app's folder on external storage and tells the user; other tasks do nothing.
 */
public class ImageSet {
    private final Activity activity;
    private final String folderName;

    public ImageSet(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    public void imageSetTask(Bitmap bitmap, String type) throws IOException {
        if (!"1".equals(type)) {
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        File file = new File(folder, "poster_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Toaster.make(activity, "Saved to " + file.getPath());
    }
}
