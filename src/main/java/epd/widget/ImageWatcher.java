package epd.widget;

import android.widget.ImageView;

import java.util.List;

/**
 * Shows a thumbnail's picture enlarged, among the pictures of its group.
 */
public class ImageWatcher {

    public void show(ImageView clicked, List<ImageView> group, List<String> urls) {
    }
}
