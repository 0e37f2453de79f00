/*
 * Runs one picking session as an activity of its own. A static starter launches it from a fragment
 * with the limit and any extra data. onCreate opens the chooser, onActivityResult copies the
 * chosen content into cache files and finishes with their paths, and in the fragment,
 * checkActivityResult turns those paths into TImage objects.
 */
package epd.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import epd.utils.log.PlatformLogUtil;

/**
 * Picks pictures for a page: it opens the system's picture chooser (up to limit pictures), keeps a
 * copy of each in the app's cache and gives their paths back; the page gets them in its
 * onActivityResult through checkActivityResult. Extra data given at the start comes back with them
 * as "extra_data" (a web page's callback).
 */
public class EEETakePhotoActivity extends Activity {
    /**
     * The request code that checkActivityResult matches, so a fragment can pass every result to it
     * and get null for results that are not the picker's.
     */
    private static final int REQUEST_CODE = 0x7a;
    private static final int PICK = 1;
    private static final String LIMIT = "limit";
    private static final String PATHS = "paths";
    private static final String EXTRA_DATA = "extra_data";

    public static void startCropPicByTakePhoto(Fragment fragment) {
        startCropPicByTakePhoto(1, fragment);
    }

    public static void startCropPicByTakePhoto(int limit, Fragment fragment) {
        // This starter sends no extra data, so the result's extra_data is null.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), EEETakePhotoActivity.class).putExtra(LIMIT, limit), REQUEST_CODE);
    }

    public static void startCropPicByTakePhoto(int limit, Fragment fragment, String extraData) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), EEETakePhotoActivity.class).putExtra(LIMIT, limit)
                .putExtra(EXTRA_DATA, extraData), REQUEST_CODE);
    }

    /** The pictures picked, or null when the result is not the picker's. */
    public static ArrayList<TImage> checkActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing paths list also gives null, so callers only have to check for null, not for a
        // broken result.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getStringArrayListExtra(PATHS) == null) {
            return null;
        }
        ArrayList<TImage> images = new ArrayList<>();
        for (String path : data.getStringArrayListExtra(PATHS)) {
            images.add(new TImage(path));
        }
        return images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser is opened only on first creation; when the activity is rebuilt from saved
        // state the chooser is already open, and opening it again would show a second one.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(LIMIT, 1) > 1), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Several pictures come back as ClipData; a single picture may only come back as
            // getData, so that is read only when there is no clip.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                picked.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : picked) {
            // The limit counts copies that were made, not items picked: with a limit of 1 and two
            // pictures whose first cannot be read, the second is copied.
            if (paths.size() < getIntent().getIntExtra(LIMIT, 1)) {
                // The index keeps the names of one batch apart even within one millisecond, for
                // example picked_<ms>_0 and picked_<ms>_1.
                File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + paths.size());
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    paths.add(copy.getPath());
                } catch (Exception e) {
                    PlatformLogUtil.logI("picture not read: " + uri + " " + e);
                }
            }
        }
        // With no copies the result is RESULT_CANCELED, so checkActivityResult gives null; the
        // extra data goes back in both cases.
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra(PATHS, paths)
                .putExtra(EXTRA_DATA, getIntent().getStringExtra(EXTRA_DATA)));
        finish();
    }
}
