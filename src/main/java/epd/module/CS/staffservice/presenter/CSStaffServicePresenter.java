/*
 * Presenter for a customer-service screen that fetches the player's game role, uploads screenshots
 * and submits a question ticket, reporting each step back to the view. start() must run first,
 * because it caches the logged-in member whose sign, timestamp, uid and language go into every
 * request. Each operation builds a string parameter map, wraps it with a URL and a callback in an
 * EpdRequestBean, and hands it to EpdRequestClient. Callbacks stop the matching loading indicator
 * before parsing the reply, which counts as success only when its "code" field equals "1000".
 */
package epd.module.CS.staffservice.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.constant.HttpConstants;
import epd.module.CS.staffservice.CSStaffServiceContract;
import epd.module.CS.staffservice.bean.RoleBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.image.utils.PictureUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSStaffServicePresenter implements CSStaffServiceContract.Presenter {

    private Context mContext;
    private CSStaffServiceContract.View mView;
    private Gson mGson;
    /**
     * Set by start() and null until then, so every request method needs start() to have run first.
     */
    private Member mMember;

    public CSStaffServicePresenter(Context context, CSStaffServiceContract.View view) {
        this.mContext = context;
        this.mView = view;

        // One Gson instance is reused to map role replies onto RoleBean.
        mGson = new Gson();
    }

    @Override
    public void start() {
        mMember = PlatformContext.getInstance().getMember();

        // Runs only after mMember is set, because loadGameInfo reads it at once.
        loadGameInfo();
    }

    /**
     * 游戏角色信息
     */
    @Override
    public void loadGameInfo() {
        // Paired with stopLoading in both callbacks, so every finished request clears the
        // indicator.
        mView.showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("serverCode", PlatformContext.getInstance().getServerCode());
        map.put("sign", mMember.getSign());
        map.put("$change", "");
        map.put("accessToken", mMember.getAccessToken());
        map.put("timestamp", mMember.getTimestamp());
        map.put("packageVersion", mMember.getPackageVersion());
        map.put("language", mMember.getLanguage());
        map.put("gameVersion", "");
        map.put("userid", String.valueOf(mMember.getUid()));
        map.put("gameCode", PlatformContext.getInstance().getGameCode());

        // The role lookup is sent as a GET to the game-preferred base URL taken from the platform
        // URL map.
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunGamePreferredUrl") + "gameServerRole_findGameServerRole.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Stopped before parsing, so a malformed body that throws JSONException
                        // still leaves the indicator cleared.
                        mView.stopLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString gives an empty string when "code" is absent, so a missing
                            // code falls to the else branch instead of throwing.
                            if (jsonObject.optString("code").equals("1000")) {
                                // The whole reply, not a sub-object, is mapped onto RoleBean.
                                RoleBean bean = mGson.fromJson(result, RoleBean.class);

                                mView.showRoleInfo(bean);
                            } else {
                                // Any non-1000 code shows the server's message as a short toast
                                // and leaves the role display unchanged.
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed request only logs and clears the indicator; the user sees no
                        // message.
                        EfunLogUtil.logI("返回值为null");
                        mView.stopLoading();
                    }
                })
                .build();

        EpdRequestClient.newCall(epdRequestBean, mContext, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * 上传图片
     *
     * @param uri   图片路径
     * @param index 图片位置
     */
    @Override
    public void uploadImage(final String uri, final int index) {
        mView.showUploadLoading();

        // Compression and encoding run off the main thread, so view updates from this thread must
        // go through a main-looper Handler.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // The picture is shrunk to fit the side-length and byte-length limits from
                // HttpConstants before it is encoded.
                ByteArrayOutputStream bitmap = PictureUtil.getCompressedBitmap(uri, HttpConstants.IMAGE_UPLOAD_MAX_SIDE_LENGTH, HttpConstants.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                // An empty result sends no request at all; the upload loading of this index stops.
                if (bitmap.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    // This code runs on the worker thread, so the view is touched only inside a
                    // runnable posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.stopUploadLoading();
                        }
                    });
                    return;
                }
                // The image travels as text in the "imgStr" parameter rather than as a binary
                // body.
                String img = CommonUtil.byte2hex(bitmap.toByteArray());

                Map<String, String> map = new HashMap<>();
                map.put("signature", mMember.getSign());
                map.put("timestamp", mMember.getTimestamp());
                map.put("userid", String.valueOf(mMember.getUid()));
                map.put("gameCode", PlatformContext.getInstance().getGameCode());
                // The name is the MD5 of the stream's bytes decoded as a string with the default
                // charset, so identical compressed images get the same name.
                map.put("imgName", EfunStringUtil.toMd5(bitmap.toString(), false));
                map.put("suffix", "jpg");
                map.put("group", "pfen");
                map.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                map.put("language", mMember.getLanguage());
                map.put("imgStr", img);
                // This default is replaced by the package's versionName below and stays "1.0" only
                // when the lookup throws NameNotFoundException.
                map.put("gameVersion","1.0");

                try {
                    PackageManager manager = mContext.getPackageManager();
                    PackageInfo packageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
                    // String.valueOf turns a null versionName into the text "null".
                    map.put("gameVersion", String.valueOf(packageInfo.versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                        .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunImgUploadUrl") + "image_uploadByChar.shtml")
                        .params(map)
                        .callback(new EpdRequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                mView.stopUploadLoading();

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Only a 1000 reply stores the URL and shows the picture;
                                    // other codes end the loading with no message.
                                    if (jsonObject.optString("code").equals("1000")) {
                                        String imgUrl = jsonObject.optString("imgUrl");
                                        // The server URL and the local uri go to the same index,
                                        // which keeps the slot's stored link and its preview
                                        // together.
                                        mView.setImageUrl(imgUrl, index);
                                        mView.putImageToView(uri, index);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError() {
                                // On failure the slot gets neither a URL nor a preview.
                                mView.stopUploadLoading();
                                EfunLogUtil.logI("TAG", "请求失败");
                            }
                        })
                        .build();
                // Sent as a POST, with an extra false argument that the other two requests in this
                // presenter do not pass.
                EpdRequestClient.newCall(epdRequestBean, mContext, EpdRequestClient.EnumRequest.POST, false).execute();
            }
        }.start();
    }

    /**
     * 提交问题
     *
     * @param questionType
     * @param title
     * @param content
     */
    @Override
    public void commitQuestion(String questionType, String title, String content, String filePath, String roleId) {
        // Cleared by stopLoading in both callbacks below.
        mView.showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(mMember.getUid()));
        map.put("questionType", questionType);
        map.put("platform", PlatformContext.getInstance().getArea());
        map.put("gameCode", PlatformContext.getInstance().getGameCode());
        map.put("title", title);
        map.put("content", content);
        map.put("fromType", PlatformContext.getInstance().getFromType());
        map.put("language", mMember.getLanguage());
        map.put("sign", mMember.getSign());
        map.put("timestamp", mMember.getTimestamp());
        map.put("filePath", filePath);
        map.put("serverCode", PlatformContext.getInstance().getServerCode());
        // All arguments are put in unchanged, so a null one goes into the map as null.
        map.put("roleId", roleId);

        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "cs_create.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only success clears the description and pictures, so a rejected
                            // ticket keeps what the player entered.
                            if (jsonObject.optString("code").equals("1000")) {
                                mView.clearQuestionDescAndPic();
                            }
                            // Unlike in the role lookup, the server message is toasted for every
                            // parsed reply, successful or not.
                            EfunToast.showS(mContext, jsonObject.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        EfunLogUtil.logI("返回值为null");
                        mView.stopLoading();
                    }
                })
                .build();

        // The ticket is sent as a POST to the platform-preferred base URL, not the game one used
        // for the role lookup.
        EpdRequestClient.newCall(epdRequestBean, mContext, EpdRequestClient.EnumRequest.POST).execute();
    }
}
