/*
 * Presenter for the profile screen. It loads the member, builds the list of sub-modules from the
 * platform config, and uploads a new avatar. Avatar changes take two requests in sequence: the
 * image goes to an upload service, and the URL that service returns is then saved on the member
 * through a second call. Only after both report code "1000" does the view show the new icon. The
 * member object it keeps is refreshed by start() and used for the signature, uid and language of
 * both avatar requests.
 */
package epd.module.Person;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.constant.HttpConstants;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Person.message.PersonMessageContainFr;
import epd.module.Person.record.PersonRecordContainFr;
import epd.module.Person.security.PersonSafeContainFr;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.image.utils.PictureUtil;
import epd.utils.log.PlatformLogUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonContainPresenter implements PersonContainContract.Presenter {
    private Context mContext;
    private PersonContainContract.View mView;
    /**
     * This one list is cleared and refilled on each parse and handed to the view as the same
     * object.
     */
    ArrayList<BaseModuleInfo> personModuleBeens = new ArrayList<>();
    private Member mMember;

    public PersonContainPresenter(Context context, PersonContainContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        // Takes the cached member first so the upload parameters have values even before the fresh
        // member arrives.
        mMember = PlatformContext.getInstance().getMember();
        mView.showLoading();
        // On success the response body is parsed as a Member and replaces the cached one. On error
        // only the overlay is removed, and afterLoadMember is not called.
        PlatformContext.getInstance().initMemberInfo(mContext, new EpdRequestCallback() {
            @Override
            public void onSuccess(String responseMsg) {
                mView.stopLoading();
                Gson gson = new Gson();
                mMember = gson.fromJson(responseMsg, Member.class);
                PlatformContext.getInstance().setMember(mMember);
                // Called after setMember, because the view reads the member back from
                // PlatformContext.
                mView.afterLoadMember();
            }

            @Override
            public void onError() {
                mView.stopLoading();
                EfunLogUtil.logI("TAG", "member 请求失败");
            }
        });
    }

    @Override
    public void uploadImage(final String iconUrl) {
        // Shown on the calling thread. Compression and the request run on a new worker thread so
        // that file and encoding work stay off the caller.
        mView.showLoading();

        new Thread() {
            @Override
            public void run() {
                super.run();

                // Compresses the file at the given path within the side and byte limits from
                // HttpConstants. The parameter name aside, this is a local file path, not a URL.
                ByteArrayOutputStream bosStream = PictureUtil.getCompressedBitmap(iconUrl, HttpConstants.IMAGE_UPLOAD_MAX_SIDE_LENGTH, HttpConstants.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                // An empty compressed image aborts before any request is made; the loading cover
                // shown for the upload is taken down on the main thread.
                if (bosStream.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.stopLoading();
                        }
                    });
                    return;
                }

                // the image is sent as a hex string
                String imgStr = CommonUtil.byte2hex(bosStream.toByteArray());
                // The signature and timestamp come from the member, so the request depends on
                // start() having filled mMember.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("signature", mMember.getSign());
                params.put("timestamp", mMember.getTimestamp());
                params.put("userid", String.valueOf(mMember.getUid()));
                params.put("gameCode", PlatformContext.getInstance().getGameCode());
                // The image name is the MD5 of the stream's string form, so identical compressed
                // bytes give the same name.
                params.put("imgName", EfunStringUtil.toMd5(bosStream.toString(), false));
                params.put("suffix", "jpg");
                params.put("group", "pfen");
                params.put("packageVersion", PlatformContext.getInstance().getPackageVersion());
                params.put("language", mMember.getLanguage());
                params.put("imgStr", imgStr);
                // A fallback that is overwritten by the app's versionName whenever the package
                // lookup succeeds.
                params.put("gameVersion", "1.0");
                try {
                    params.put("gameVersion", String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The endpoint is built from a base URL in the platform URL map plus a fixed path.
                String imgUrl = PlatformContext.getInstance().getPlatUrlMaps().get("efunImgUploadUrl") + "image_uploadByChar.shtml";
                EpdRequestClient.newCall(new EpdRequestBean.Builder().url(imgUrl).params(params).callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String responseMsg) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(responseMsg);
                            // Only code "1000" continues to updateIcon. Any other code, or a body
                            // that is not JSON, ends with the overlay hidden and the icon left
                            // unchanged.
                            if (jsonObject.optString("code").equals("1000")) {
                                PlatformLogUtil.logI("上传成功");
                                String imgUrl = jsonObject.optString("imgUrl");
                                // The URL returned by the upload service, not the local path, is
                                // what gets saved on the member.
                                updateIcon(imgUrl);
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("TAG", "请求失败");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.POST, false).execute();
            }
        }.start();
    }

    @Override
    public void parseBaseModuleInfo() {
        // Clearing first means a repeat call rebuilds the list instead of appending duplicates.
        personModuleBeens.clear();
        List<ConfigInfo.EpdresquetBean> epdResquet = PlatformContext.getInstance().getEpdResquet();
        for (ConfigInfo.EpdresquetBean resquetBean : epdResquet) {
            // Only open top-level entries with id "1" contribute, and only their open sub-entries.
            // For example, subs 1-2 open, 1-5 open and 1-3 closed give [security, web page for
            // 1-5].
            if (resquetBean.getId().equals("1") && resquetBean.isIsOpen()) {
                for (ConfigInfo.EpdresquetBean.SubListBeanX subListBeanX : resquetBean.getSubList()) {
                    if (subListBeanX.isIsOpen()) {
                        // Ids 1-2, 1-3 and 1-4 map to native fragments by class name;
                        // BaseModuleInfo carries the class for the host's replaceFr.
                        switch (subListBeanX.getId()) {
                            case "1-2":
                                BaseModuleInfo safeBaseModuleInfo = new BaseModuleInfo(subListBeanX.getName(), PersonSafeContainFr.class.getName(), subListBeanX.getId());
                                safeBaseModuleInfo.setIcon(subListBeanX.getIcon());
                                personModuleBeens.add(safeBaseModuleInfo);
                                break;
                            case "1-3":
                                BaseModuleInfo messageBaseModuleInfo = new BaseModuleInfo(subListBeanX.getName(), PersonMessageContainFr.class.getName(), subListBeanX.getId());
                                messageBaseModuleInfo.setIcon(subListBeanX.getIcon());
                                personModuleBeens.add(messageBaseModuleInfo);
                                break;
                            case "1-4":
                                BaseModuleInfo recordBaseModuleInfo = new BaseModuleInfo(subListBeanX.getName(), PersonRecordContainFr.class.getName(), subListBeanX.getId());
                                recordBaseModuleInfo.setIcon(subListBeanX.getIcon());
                                personModuleBeens.add(recordBaseModuleInfo);
                                break;
                            // Any other id opens the generic web fragment and is the only case
                            // that copies the entry's URL.
                            default:
                                BaseModuleInfo subBaseModuleInfo = new BaseModuleInfo(subListBeanX.getName(), CommonWebFr.class.getName(), subListBeanX.getId());
                                subBaseModuleInfo.setIcon(subListBeanX.getIcon());
                                subBaseModuleInfo.setUrl(subListBeanX.getUrl());
                                personModuleBeens.add(subBaseModuleInfo);
                                break;
                        }

                    }
                }
            }
        }
        // Hands over the list and then redraws. This order matters because refreshGridView builds
        // the adapter from the list already set.
        mView.setBaseModuleInfo(personModuleBeens);
        mView.refreshGridView();
    }

    public void updateIcon(final String iconUrl) {
        // The overlay appears again for this second request; the upload callback has just hidden
        // it.
        mView.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("platform", "sea");
        params.put("icon", iconUrl);
        params.put("language", mMember.getLanguage());
        // A different base URL from the upload, with the icon URL, uid and language as parameters.
        String iconUrlFlag = PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "member_updateIcon.shtml";
        EpdRequestClient.newCall(new EpdRequestBean.Builder().url(iconUrlFlag).params(params).callback(new EpdRequestCallback() {
            @Override
            public void onSuccess(String responseMsg) {
                mView.stopLoading();
                try {
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    // Only code "1000" updates the view. The new URL is passed through, and the
                    // view writes it into its own member object.
                    if (jsonObject.optString("code").equals("1000")) {
                        PlatformLogUtil.logI("更新成功");
                        mView.refreshMemberIcon(iconUrl);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError() {
                mView.stopLoading();
                EfunLogUtil.logI("TAG", "请求失败");
            }
        }).build(), mContext, EpdRequestClient.EnumRequest.POST).execute();
    }

}
