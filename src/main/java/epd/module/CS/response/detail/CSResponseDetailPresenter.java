/*
 * Loads a support question's reply thread, uploads reply images and posts new replies, and reports
 * each step to the view through the contract. start() caches the current member, and every request
 * method reads that member's uid, language, sign or timestamp, so start() must run before any of
 * them. getQuestionDetail sends a GET and passes the parsed bean to the view when the response
 * code is "1000". uploadImage compresses the picture on a worker thread, hex-encodes it, POSTs it,
 * and returns the resulting URL to the view together with the caller's slot index. commitQuestion
 * sends the reply and, on success, reloads the detail and clears the input.
 */
package epd.module.CS.response.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.constant.HttpConstants;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.image.utils.PictureUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CSResponseDetailPresenter implements CSResponseDetailContract.Presenter{
    /**
     * Stays null until start() runs; the request methods dereference it without a check.
     */
    private Member mMember;
    private ArrayList<CSResponseDetailBean.ResultBean> list= new ArrayList<CSResponseDetailBean.ResultBean>();
    private Context mContext;
    private CSResponseDetailContract.View mView;
    /**
     * One Gson instance, reused to turn successful detail responses into beans.
     */
    private Gson mGson;

    public CSResponseDetailPresenter(Context context, CSResponseDetailContract.View view) {
        mContext=context;
        mView=view;
        mGson=new Gson();
    }

    @Override
    public void start() {
        // Caches the member that every later request reads its identity and signing fields from.
        mMember = PlatformContext.getInstance().getMember();
    }

    @Override
    public void getQuestionDetail(final int mCsQuestionId){
        // Paired with stopLoading in both callbacks, so the indicator clears whether the request
        // succeeds, fails or returns unparsable JSON.
        mView.showLoading();

        HashMap<String, String> mapParams = new HashMap<>();
        // The question id goes out as "tgppid", and the member's uid and language identify the
        // caller.
        mapParams.put("uid", String.valueOf(mMember.getUid()));
        mapParams.put("tgppid", String.valueOf(mCsQuestionId));
        mapParams.put("language", mMember.getLanguage());
        mapParams.put("gameCode", PlatformContext.getInstance().getGameCode());

        // The endpoint path is appended to a base URL looked up by key in the platform URL map.
        EpdRequestClient.newCall(
                new EpdRequestBean.Builder().url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl")+ "cs_getDetailById.shtml")
                        .params(mapParams)
                        .callback(
                                new EpdRequestCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        mView.stopLoading();

                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            // optString returns "" for a missing code, so only an
                                            // explicit "1000" counts as success. Any other code
                                            // leaves the view as it was, with loading already
                                            // stopped.
                                            if (obj.optString("code").equals("1000")){
                                                // The same response text is parsed a second time, by
                                                // Gson, into the typed bean the view consumes.
                                                CSResponseDetailBean bean = mGson.fromJson(response,CSResponseDetailBean.class);
                                                mView.setData(bean);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        EfunLogUtil.logI("返回值为null");
                                        mView.stopLoading();
                                    }
                                }
                        ).build(),mContext, EpdRequestClient.EnumRequest.GET).execute();

    }

    @Override
    public void uploadImage(final String imageUri, final int index){
        mView.showUploadLoading();

        // Compression and encoding run on a fresh thread so the UI thread is not blocked, and the
        // request is issued from this worker thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The picture is shrunk to fit the configured maximum side length and byte size
                // before it is encoded.
                ByteArrayOutputStream baos = PictureUtil.getCompressedBitmap(imageUri,HttpConstants.IMAGE_UPLOAD_MAX_SIDE_LENGTH, HttpConstants.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                // An image that compresses to no bytes sends no request; its upload loading stops.
                if(baos.size()==0){
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    // View methods must run on the main thread, so the stop is posted through a
                    // Handler bound to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.stopUploadLoading();
                        }
                    });
                    return;
                }
                // The compressed bytes are sent as hex text in the imgStr parameter rather than as
                // a binary body.
                String imgStr= CommonUtil.byte2hex(baos.toByteArray());
                // The name is the MD5 of the compressed bytes decoded as a string, so identical
                // compressed images get the same name.
                String imgName= EfunStringUtil.toMd5(baos.toString(), false);
                HashMap<String, String> mapParams = new HashMap<>();
                // Unlike the detail request, this upload is signed with the member's signature and
                // timestamp.
                mapParams.put("signature", mMember.getSign());
                mapParams.put("timestamp", mMember.getTimestamp());
                mapParams.put("userid", String.valueOf(mMember.getUid()));
                mapParams.put("gameCode", PlatformContext.getInstance().getGameCode());
                mapParams.put("imgName", imgName);
                mapParams.put("suffix","jpg");
                mapParams.put("group","pfen");
                mapParams.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                mapParams.put("language", mMember.getLanguage());
                mapParams.put("imgStr", imgStr);
                // "1.0" is a default that stays in place only when the package lookup below
                // throws.
                mapParams.put("gameVersion","1.0");

                try {
                    // Replaces the default with the app's versionName, looked up from this
                    // context's own package name.
                    mapParams.put("gameVersion", String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Uses the separate image-upload base URL from the platform map and sends the
                // request as a POST.
                EpdRequestClient.newCall(
                        new EpdRequestBean.Builder().url(PlatformContext.getInstance().getPlatUrlMaps().get("efunImgUploadUrl")+ "image_uploadByChar.shtml")
                                .params(mapParams)
                                .callback(
                                        new EpdRequestCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                // The upload indicator stops before parsing, so
                                                // malformed JSON still clears it.
                                                mView.stopUploadLoading();

                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    // index is passed back unchanged so the
                                                    // view updates the slot that started the upload,
                                                    // with the returned URL recorded before the local
                                                    // image is shown.
                                                    if(object.optString("code").equals("1000")){
                                                        String imgUrl = object.optString("imgUrl");
                                                        mView.setImageUrl(imgUrl,index);
                                                        mView.putImageToView(imageUri,index);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError() {
                                                mView.stopUploadLoading();
                                                EfunLogUtil.logI("TAG", "请求失败");
                                            }
                                        }
                                ).build(),mContext, EpdRequestClient.EnumRequest.POST,false).execute();
            }
        }.start();

    }

    /**
     * The request carries the reply text, the author name and the filePath string, plus the
     * member's sign and timestamp.
     */
    @Override
    public void commitQuestion(final int mCsQuestionId, String replyName, String replyContent, String filePath){
        mView.showLoading();

        PlatformContext platformContext = PlatformContext.getInstance();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("tgppid", String.valueOf(mCsQuestionId));
        mapParams.put("replyName", replyName);
        mapParams.put("replyContent", replyContent);
        // Fixed flags mark the reply as written by the player; the icon parameter is always sent
        // empty.
        mapParams.put("isPlayer", "player");
        mapParams.put("hasRead", "check");
        mapParams.put("fromType", platformContext.getFromType());
        mapParams.put("icon", "");
        mapParams.put("filePath", filePath);
        mapParams.put("uid", String.valueOf(mMember.getUid()));
        // The platform parameter is filled from the context's area value, not from a separate
        // platform field.
        mapParams.put("platform", platformContext.getArea());
        mapParams.put("version", platformContext.getVERSION());
        mapParams.put("packageVersion", platformContext.getPackageVersion());
        mapParams.put("language", mMember.getLanguage());
        mapParams.put("sign", mMember.getSign());
        mapParams.put("timestamp", mMember.getTimestamp());
        mapParams.put("gameCode", platformContext.getGameCode());

        // Goes to the same base URL as the detail fetch, using a different endpoint.
        EpdRequestClient.newCall(
                new EpdRequestBean.Builder().url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")+ "csreply_create.shtml")
                        .params(mapParams)
                        .callback(
                                new EpdRequestCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        mView.stopLoading();

                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if (obj.optString("code").equals("1000")){
                                                // After a successful post, the thread is reloaded,
                                                // which shows loading again, and the input is then
                                                // cleared. On failure the typed content is kept.
                                                getQuestionDetail(mCsQuestionId);
                                                mView.clearContentAndPic();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // Failure is only logged and the loading indicator
                                        // stopped; the view gets no error callback.
                                        EfunLogUtil.logI("返回值为null");
                                        mView.stopLoading();
                                    }
                                }
                        ).build(),mContext, EpdRequestClient.EnumRequest.GET).execute();
    }

}
