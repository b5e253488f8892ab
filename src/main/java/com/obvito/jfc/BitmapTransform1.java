/*
 * A Glide bitmap transformation that picks a fixed target size from the device's API level. It
 * scales the decoded bitmap by one factor that is large enough for both the target width and the
 * target height.
 */
package com.obvito.jfc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BitmapTransform1 extends BitmapTransformation {
    private Context aContext;
    private int height;
    private int width;

    public BitmapTransform1(Context context) {
        super(context);
        aContext = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The outWidth and outHeight that Glide passes in are not used. The target is 450x730 from
        // Lollipop up, 300x530 from Jelly Bean up, and 250x450 below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            width =450;
            height = 730;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            width =300;
            height = 530;
        } else {
            width =250;
            height = 450;
        }
        return bitmapChanger(toTransform, width, height);
    }

    /**
     * Scales the bitmap so that it covers the given width and height.
     */
    private static Bitmap bitmapChanger(Bitmap bitmap, int newWidth, int newHeight) {

        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();
        float widthScale = newWidth / originalWidth;

        float heightScale = newHeight / originalHeight;
        // Taking the larger factor makes both scaled sides at least as large as the target. For
        // example, a 900x1000 source with a 450x730 target gives widthScale 0.5 and heightScale
        // 0.73, so the scale is 0.73 and the output is about 657x730.
        float scale = widthScale > heightScale ? widthScale : heightScale;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scale, scale);

        if (widthScale < heightScale) {
            // This runs only when the width factor is the smaller one, so the scaled width goes
            // past the target. In the example, 657 minus 450 is 207, and the matrix is shifted
            // left by 103.5.
            float resizeValue = (originalWidth * scale) - newWidth;
            matrix.postTranslate(-(resizeValue / 2), 0);
        }
        return Bitmap.createBitmap(
                bitmap, 0, 0, (int) originalWidth, (int) originalHeight, matrix, true);
    }

    /**
     * Returns a constant id, so every instance of this transformation reports the same identity to
     * Glide.
     */
    @Override
    public String getId() {
        return "some_id";
    }
}
