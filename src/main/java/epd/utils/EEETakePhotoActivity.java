package epd.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TImage;

import java.util.ArrayList;

/**
 * Picks (takes or chooses) pictures for a page; the page gets them in onActivityResult.
 */
public class EEETakePhotoActivity extends Activity {

    public static void startCropPicByTakePhoto(Fragment fragment) {
        startCropPicByTakePhoto(1, fragment);
    }

    public static void startCropPicByTakePhoto(int limit, Fragment fragment) {
    }

    /** The pictures picked, or null when the result is not the picker's. */
    public static ArrayList<TImage> checkActivityResult(int requestCode, int resultCode, Intent data) {
        return null;
    }
}
