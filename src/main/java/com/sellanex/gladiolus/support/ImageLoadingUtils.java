package com.sellanex.gladiolus.support;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Picks the power-of-two sample size that loads an image no smaller than the size
 * it is compressed to before upload.
 */
public class ImageLoadingUtils {

    public ImageLoadingUtils(Context context) {
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
