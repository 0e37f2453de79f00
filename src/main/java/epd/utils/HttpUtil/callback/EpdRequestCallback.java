package epd.utils.HttpUtil.callback;

/**
 * The answer to a platform request, on the main thread: the reply body, or onError when no
 * server answered.
 */
public interface EpdRequestCallback {
    void onSuccess(String result);

    void onError();
}
