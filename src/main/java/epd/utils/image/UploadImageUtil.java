package epd.utils.image;

import android.content.Context;

/**
 * Uploads a picture for a platform page and gives its URL.
 */
public class UploadImageUtil {

    public interface UploadImageCallback {
        void success(String url);

        void fail();
    }

    public static void uploadImage(Context context, String path, UploadImageCallback callback) {
        callback.fail();
    }
}
