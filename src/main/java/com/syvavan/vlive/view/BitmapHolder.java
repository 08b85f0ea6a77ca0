/*
 * Wraps one Bitmap, set at construction, so it can be handed to the card adapter as a single item.
 */
package com.syvavan.vlive.view;

import android.graphics.Bitmap;

public class BitmapHolder {
    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;


    }

    public Bitmap getBitmap() {
        return bitmap;
    }


}
