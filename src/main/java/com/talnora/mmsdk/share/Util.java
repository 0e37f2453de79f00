package com.talnora.mmsdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for WeChat shares: JPEG bytes of a bitmap and small thumbnails of a file or a
 * drawable.
 */
public class Util {

    /**
     * JPEG bytes of bmp (empty for null, so callers may read the length), recycling it if asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * The picture at path made width x height (crop: scaled to cover it and cut in the middle;
     * else scaled to fit in it); null when it can't be read.
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, height, width);
        options.inJustDecodeBounds = false;
        return scale(BitmapFactory.decodeFile(path, options), height, width, crop);
    }

    /**
     * The same for the drawable resId; null when it is no bitmap (e.g. an adaptive icon).
     */
    public static Bitmap extractThumbNail(Context context, int resId, int height, int width, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = sampleSize(options, height, width);
        options.inJustDecodeBounds = false;
        return scale(BitmapFactory.decodeResource(context.getResources(), resId, options), height, width, crop);
    }

    private static int sampleSize(BitmapFactory.Options options, int height, int width) {
        int sample = 1;
        while (options.outHeight / (sample * 2) >= height && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scale(Bitmap bmp, int height, int width, boolean crop) {
        if (bmp == null) {
            return null;
        }
        if (crop) {
            return ThumbnailUtils.extractThumbnail(bmp, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        float ratio = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * ratio)),
                Math.max(1, Math.round(bmp.getHeight() * ratio)), true);
        if (thumb != bmp) {
            bmp.recycle();
        }
        return thumb;
    }
}
