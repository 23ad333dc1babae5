/*
 * Decodes an image file after shrinking it by a power of two.
 */
package com.talberel.fplugin.dhplayer_component_plugin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸采样解码图片，避免整张大图进内存。
 */
public class BitmapUtil {

    /**
     * @return 解码后的图片；文件不存在或不是图片时为 null
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles as long as halving again still meets both requested sizes. For
        // example, 4000×3000 asked for 1000×700 goes 1 → 2 → 4, giving 1000×750, and stops because
        // 4000/8 = 500 is below 1000. A zero or negative request keeps 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
