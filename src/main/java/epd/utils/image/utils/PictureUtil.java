package epd.utils.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Pictures made ready for an upload.
 */
public class PictureUtil {

    /**
     * The picture at path as a JPEG of at most maxSide pixels a side (halved until it fits) and,
     * lowering the quality, of at most maxBytes bytes; empty when it can't be read.
     */
    public static ByteArrayOutputStream getCompressedBitmap(String path, int maxSide, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return out;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return out;
        }
        for (int quality = 90; quality > 0 && (out.size() == 0 || out.size() > maxBytes); quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out;
    }
}
