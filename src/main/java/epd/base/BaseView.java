package epd.base;

import android.view.View;

public interface BaseView<T> {
    void initView(View view);
}
