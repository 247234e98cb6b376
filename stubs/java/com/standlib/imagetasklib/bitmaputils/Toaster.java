package com.standlib.imagetasklib.bitmaputils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the image-task library (not served here): shows a short toast. */
public class Toaster {
    public static void make(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
