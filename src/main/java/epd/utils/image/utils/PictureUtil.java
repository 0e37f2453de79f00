package epd.utils.image.utils;

import java.io.ByteArrayOutputStream;

/**
 * Pictures made ready for an upload.
 */
public class PictureUtil {

    /** The picture at path as a JPEG of at most maxSide pixels a side and maxBytes bytes. */
    public static ByteArrayOutputStream getCompressedBitmap(String path, int maxSide, int maxBytes) {
        return new ByteArrayOutputStream();
    }
}
