/*
 * Loads a named drawable resource downsampled to fit a maximum size and wraps it in a
 * BitmapDrawable. The resource is read twice. The first pass reads only the bounds, which
 * calculateInSampleSize turns into a sample size. The second pass, on a freshly opened stream,
 * decodes the pixels with ALPHA_8. An OutOfMemoryError in that decode triggers up to two further
 * attempts after System.gc().
 */
package com.talnora.os.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * <p>
 * 加载图片，防止OOM
 */
public class BitmapUtil {
    //根据图片资源名给出一个资源图片对象(使用SoftReference包装)
    public static BitmapDrawable createDrawable(Context mContext, String name, int maxWidth, int maxHeight) {
        // The SoftReference is read back at once, so the caller gets an ordinary strong reference
        // to the drawable.
        SoftReference<BitmapDrawable> suRef =
                new SoftReference<BitmapDrawable>(new BitmapDrawable(getBitmapById(mContext, name, maxWidth, maxHeight).get()));
        return suRef.get();
    }

    /**
     * Returns null if all three decode attempts run out of memory. The id argument is a drawable
     * name that is resolved through EfunResourceUtil.
     */
    private static SoftReference<Bitmap> getBitmapById(Context mContext, String id, int maxWidth, int maxHeight) {
        InputStream is = null;
        SoftReference<Bitmap> bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            //先只读出图片的宽高，再按宽高算出缩放比例
            is = mContext.getResources().openRawResource(EfunResourceUtil.findDrawableIdByName(mContext, id));
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
            // memory is allocated.
            BitmapFactory.decodeStream(is, null, opt);
            opt.inSampleSize = calculateInSampleSize(opt, maxWidth, maxHeight);
            // ALPHA_8 stores one byte per pixel and keeps only the alpha channel.
            opt.inPreferredConfig = Bitmap.Config.ALPHA_8;//设置Bitmap内存分配
            opt.inJustDecodeBounds = false;
            // The bounds pass has already read from the stream, so it is closed and reopened to
            // decode from the start.
            try {
                is = reopen(mContext, id, is);
            } catch (OutOfMemoryError e) {
            }
            try {
                bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, opt));
            } catch (OutOfMemoryError e) {
                try {
                    //内存不足时回收后重试（重新打开已读过的流）
                    System.gc();
                    is = reopen(mContext, id, is);
                    bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, opt));
                } catch (OutOfMemoryError e1) {
                    try {
                        System.gc();
                        is = reopen(mContext, id, is);
                        bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, opt));
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                }
            }
            //关闭输入流
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bitmap;
    }

    //关闭已读过的流，重新打开图片资源
    private static InputStream reopen(Context mContext, String id, InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mContext.getResources().openRawResource(EfunResourceUtil.findDrawableIdByName(mContext, id));
    }

    /**
     * For each request, only the ratio of the image's smaller side is used. An 800×400 image with
     * a 200×200 request gives round(400/200) = 2 and decodes to 400×200. A 1000×50 image gives
     * round(50/200) = 0, which BitmapFactory treats the same as 1. An image within both limits
     * keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height)
                inSampleSize = Math.round((float) height / (float) reqHeight);
            else
                inSampleSize = Math.round((float) width / (float) reqWidth);

        }
        Log.i("efun", "calculateInSampleSize: " + inSampleSize);
        return inSampleSize;
    }
}
