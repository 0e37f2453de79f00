/*
 * Runs an upload on a new thread. The picture is compressed through PictureUtil, then sent with
 * the member's signature, timestamp and id, and game data, as a hex string in a form POST through
 * EpdRequestClient. The server's JSON reply is read for its code and image URL. The callback gets
 * success or fail on the main thread, through a Handler for early failures and through
 * EpdRequestClient for replies.
 */
package epd.utils.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.constant.HttpConstants;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.image.utils.PictureUtil;

/**
 * Uploads a picture for a platform page (compressed, as the member's, to the image server) and
 * gives its URL; the callback runs on the main thread.
 */
public class UploadImageUtil {

    public interface UploadImageCallback {
        void success(String url);

        void fail();
    }

    public static void uploadImage(final Context context, final String path, final UploadImageCallback callback) {
        // Compressing and hex-encoding can take long, so they run off the calling thread.
        new Thread() {
            @Override
            public void run() {
                ByteArrayOutputStream image = PictureUtil.getCompressedBitmap(path, HttpConstants.IMAGE_UPLOAD_MAX_SIDE_LENGTH, HttpConstants.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                Member member = PlatformContext.getInstance().getMember();
                // With an empty compressed picture or no logged-in member, nothing is sent and
                // fail is posted to the main thread, where the other outcomes also arrive.
                if (image.size() == 0 || member == null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.fail();
                        }
                    });
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("signature", member.getSign());
                params.put("timestamp", member.getTimestamp());
                params.put("userid", member.getUid());
                params.put("gameCode", PlatformContext.getInstance().getGameCode());
                // The image name is the MD5 of the stream's toString text, so the same compressed
                // bytes give the same name.
                params.put("imgName", EfunStringUtil.toMd5(image.toString(), false));
                params.put("suffix", "jpg");
                params.put("group", "pfen");
                params.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                params.put("language", member.getLanguage());
                // Each byte becomes two hex characters, so a 100,000-byte picture is sent as a
                // 200,000-character string.
                params.put("imgStr", CommonUtil.byte2hex(image.toByteArray()));
                params.put("gameVersion", CommonUtil.getAppVersionName(context));
                // Made with log false, so the request log shows the URL but not the signature or
                // the long hex string.
                EpdRequestClient.newCall(new EpdRequestBean.Builder()
                        .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunImgUploadUrl") + "image_uploadByChar.shtml")
                        .params(params).callback(new EpdRequestCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // Only the code "1000" counts as success; any other code, or a
                                    // body that is not JSON, ends in fail.
                                    if ("1000".equals(json.optString("code"))) {
                                        callback.success(json.optString("imgUrl"));
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.fail();
                            }

                            @Override
                            public void onError() {
                                // onError comes from EpdRequestClient when the body is empty.
                                callback.fail();
                            }
                        }).build(), context, EpdRequestClient.EnumRequest.POST, false).execute();
            }
        }.start();
    }
}
