package epd.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import epd.utils.image.ImageManager;

import java.util.List;

/**
 * Shows a thumbnail's picture enlarged, among the pictures of its group: the clicked one's URL
 * (the same index in urls) over the whole screen; a tap closes it.
 */
public class ImageWatcher {

    public void show(ImageView clicked, List<ImageView> group, List<String> urls) {
        final Dialog dialog = new Dialog(clicked.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView picture = new ImageView(clicked.getContext());
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(picture);
        dialog.show();
        ImageManager.displayImage(urls.get(group.indexOf(clicked)), picture);
    }
}
