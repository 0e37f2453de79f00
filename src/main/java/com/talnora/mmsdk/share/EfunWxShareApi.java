/*
 * Sends text, image and web-page messages to WeChat through the open SDK. Each share method gets
 * the shared IWXAPI from getEfunWxApi, stops if WeChat is not installed, and builds a
 * WXMediaMessage; for images and pages it also makes a 100-pixel thumbnail whose size in whole
 * kilobytes must not exceed 32. It then maps the share type to a scene, checking WeChat's API
 * level for timeline shares, stores a non-null listener in EfunShareListenerManager and calls
 * sendReq. Each early return after the API is obtained calls the listener's shareOnFailure, if a
 * listener was given, and sends no request.
 */
package com.talnora.mmsdk.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.mmsdk.share.constant.EfunWxConstant;
import com.talnora.wechat.util.EfunWechatUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: 微信分享Api
 */

public class EfunWxShareApi {
    private static String WXpackageName = "com.tencent.mm";
    private static String TAG = "efun WechatShare";
    /**
     * Timeline sharing needs WeChat's reported API level to be strictly above this value; an equal
     * level counts as unsupported.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = Build.TIMELINE_SUPPORTED_SDK_INT;
    /**
     * Thumbnails are cut to 100 by 100 pixels before being encoded into thumbData.
     */
    private static final int THUMB_SIZE = 100;
    /**
     * One IWXAPI serves all calls of this class; the first getEfunWxApi call creates and registers
     * it.
     */
    private static IWXAPI api;
    private static EfunWxShareApi efunWxShareApi;


    private EfunWxShareApi(){};

    /**
     * Lazily creates the single instance on the first call; the static helper methods also go
     * through it.
     */
    public static EfunWxShareApi getInstance(){

        if (efunWxShareApi == null){
            efunWxShareApi = new EfunWxShareApi();
        }
        return efunWxShareApi;

    }

    /**
     * Reads the appid on every call and throws NullPointerException when it is missing or empty,
     * so a share fails before touching WeChat and no listener is called. The API is created and
     * registered only once, so later calls reuse the first context and appid.
     */
    private IWXAPI getEfunWxApi(Context context) {

        String appid = EfunResourceUtil.findStringByName(context,"efunWechatAppid");
        if(TextUtils.isEmpty(appid)){
            Log.e(TAG, "efunWechatAppid not find in resource");
            throw new NullPointerException("efunWechatAppid not find in resource");
        }
        if(api == null){
            EfunLogUtil.logD("appid:" + appid);
            api = WXAPIFactory.createWXAPI(context,appid);
            //注册到微信
            api.registerApp(appid);
            Log.i(TAG, "register Appid");
        }
        return api;
    }


    /**
     * 调起微信分享文字
     * @param context
     * @param text:分享文字
     * @param description:描述
     * @param type: 微信分享类型
     */
    public void efunWxShareText(Context context, String text,
                                String description,
                                EfunWxConstant.EfunWxShareType type,EfunWechatListener listener){
        // 获取IWXAPI实例
        IWXAPI api = getEfunWxApi(context);

        //判断微信是否存在
        boolean wxInstall = api.isWXAppInstalled();
        // When WeChat is absent the user sees the efunWechatNotInstall string if one exists, and
        // the listener gets shareOnFailure.
        if(!wxInstall){
            Log.e(TAG, WXpackageName+" not installed");
            String str = EfunWechatUtil.findStringByName(context, "efunWechatNotInstall");
            if(!TextUtils.isEmpty(str)){
                Toast.makeText(context,str,Toast.LENGTH_SHORT).show();
            }
            if(listener != null){
                listener.shareOnFailure();
            }
            return;
        }

        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        // A text message gets no title or thumbnail; only the text object and the description are
        // set.
        msg.mediaObject = textObj;
        msg.description = description;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;

        // WxFriend sends to a chat, WxFriendCircle to the timeline if WeChat supports it, and
        // WxFavorite to favorites.
        switch (type) {
            // 聊天界面
            case WxFriend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            // 朋友圈
            case WxFriendCircle:
                // 判断API是否支持分享到朋友圈
                int wxSdkVersion = api.getWXAppSupportAPI();
                // Below the required level an update tip is shown when the efunWebchatUpdateTip
                // string exists, the listener fails and nothing is sent.
                if (wxSdkVersion > TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    String updateTip = EfunResourceUtil.findStringByName(context, "efunWebchatUpdateTip");
                    if (!TextUtils.isEmpty(updateTip)){
                        Toast.makeText(context,updateTip,Toast.LENGTH_SHORT).show();
                    }
                    if(listener != null){
                        listener.shareOnFailure();
                    }
                    return;
                }
                break;
            // 收藏
            case WxFavorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        // Only a non-null listener replaces the one held by EfunShareListenerManager; with null,
        // whatever listener was set earlier stays in place. It is stored before sendReq, so it is
        // in place before the request leaves.
        if (listener != null){
            EfunShareListenerManager.getInstance().setEfunWechatShareListener(listener);
        }
        api.sendReq(req);
    }

    /**
     * 调用微信分享图片
     * 注意:图片大小 一定要 小于32K
     * @param context
     * @param shareBitmap 要分享的图片
     * @param shareImgPath 要分享的图片路径
     * @param listener 微信分享监听器 可选
     */
    public void efunWxShareImage(Context context, Bitmap shareBitmap, String shareImgPath,
                                 EfunWxConstant.EfunWxShareType type,EfunWechatListener listener){

        IWXAPI api = getEfunWxApi(context);

        //判断微信是否存在
        boolean wxInstall = api.isWXAppInstalled();
        if(!wxInstall){
            Log.e(TAG, WXpackageName+" not installed");
            String str = EfunWechatUtil.findStringByName(context, "efunWechatNotInstall");
            if(!TextUtils.isEmpty(str)){
                Toast.makeText(context,str,Toast.LENGTH_SHORT).show();
            }
            if(listener != null){
                listener.shareOnFailure();
            }
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        byte[] realImageData = Util.bmpToByteArray(shareBitmap, false);
        Log.i("efun", "bitmap length:" + realImageData.length);
        Bitmap bmp = null;
        Bitmap thumbBmp = null;
        // 有bitmap时分享bitmap，否则分享图片路径
        boolean useBitmap = shareBitmap != null;
        // A given bitmap wins (case 1); the path is used only when shareBitmap is null (case 2).
        switch (useBitmap ? 1 : 2) {
            case 1:
                bmp = shareBitmap;
                WXImageObject imgObj = new WXImageObject(bmp);
                msg.mediaObject = imgObj;
                thumbBmp = ThumbnailUtils.extractThumbnail(bmp, THUMB_SIZE, THUMB_SIZE);
                // The caller's bitmap is recycled once the image object and thumbnail are made
                // from it, so the caller must not draw or reuse it after this call.
                bmp.recycle();

                if(thumbBmp != null){
                    Log.d("efun", "thumbBmp不为null");
                }
                break;
            case 2:
                // Sharing by path needs WRITE_EXTERNAL_STORAGE. Without it, the permission is
                // requested with request code 1938 when the context is an Activity, and the share
                // fails at once, so the caller has to call again after the grant.
                if (PermissionUtil.hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    WXImageObject imgObj2 = new WXImageObject();
                    imgObj2.setImagePath(shareImgPath);
                    msg.mediaObject = imgObj2;
                    thumbBmp = Util.extractThumbNail(shareImgPath, THUMB_SIZE, THUMB_SIZE, true);
                } else {
                    if (context instanceof Activity) {
                        PermissionUtil.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1938);
                    }
                    if(listener != null){
                        listener.shareOnFailure();
                    }
                    return;
                }
                break;
        }

        // A null thumbnail ends the share with shareOnFailure before any request is built.
        if (thumbBmp == null) {
            Log.d("efun", "thumbBmp为null");
            if(listener != null){
                listener.shareOnFailure();
            }
            return;
        }
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);


        // Integer division rounds down, so the limit is 32 whole KB: 33,000 bytes gives 32 and
        // passes, and 33,800 bytes gives 33 and fails. Only the thumbnail is measured, not the
        // full image.
        int size = msg.thumbData.length/1024;
        EfunLogUtil.logD("====imageSize===:"+size);
        Log.d("efun","====imageSize===:"+size);
        if(size > 32){
            if(listener!=null){
                listener.shareOnFailure();
            }
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");

        req.message = msg;

        // Same scene mapping as efunWxShareText; the default branch leaves the request's scene at
        // its initial value.
        switch (type){
            case WxFriend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WxFriendCircle:
                int wxSdkVersion = api.getWXAppSupportAPI();
                if (wxSdkVersion > TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }else {
                    String updateTip = EfunResourceUtil.findStringByName(context, "efunWebchatUpdateTip");
                    if (!TextUtils.isEmpty(updateTip)) {
                        Toast.makeText(context, updateTip, Toast.LENGTH_SHORT).show();
                    }
                    if(listener != null){
                        listener.shareOnFailure();
                    }
                    return;
                }
                break;
            case WxFavorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                break;
        }
        Log.d("efun", "开始发起微信分享");
        if (listener != null){
            EfunShareListenerManager.getInstance().setEfunWechatShareListener(listener);
        }
        api.sendReq(req);

    }


    /**
     * 分享网页
     * @param context
     * @param url 分享的网页链接
     * @param title 分享消息的标题
     * @param description 分享消息描述
     * @param bmp 消息界面上显示的小图标图片 注意 图片大小 一定小于32k
     * @param iconRes 消息界面上显示的小图标资源文件
     */
    public void efunWxShareWebpage(Context context, String url,
                                   String title, String description,
                                   Bitmap bmp,
                                   String iconRes,
                                   EfunWxConstant.EfunWxShareType type, EfunWechatListener listener) {
        IWXAPI api = getEfunWxApi(context);

        //判断微信是否存在
        boolean wxInstall = api.isWXAppInstalled();
        if(!wxInstall){
            Log.e(TAG, WXpackageName+" not installed");
            String str = EfunWechatUtil.findStringByName(context, "efunWechatNotInstall");
            if(!TextUtils.isEmpty(str)){
                Toast.makeText(context,str,Toast.LENGTH_SHORT).show();
            }
            if(listener != null){
                listener.shareOnFailure();
            }
            return;
        }

        //初始化WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // A supplied bitmap is scaled to the 100-pixel thumbnail and then recycled, so the caller
        // must not reuse it.
        if(bmp != null){
            Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(bmp, THUMB_SIZE, THUMB_SIZE);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            if(bmp != null ){
                bmp.recycle();
            }
        }else{
            // Without a bitmap, the thumbnail comes from the drawable named by iconRes; when
            // iconRes is empty or resolves to id 0, the application icon is used instead.
            int iconid = 0;
            if(!TextUtils.isEmpty(iconRes)){
                iconid = EfunResourceUtil.findDrawableIdByName(context,iconRes);
            }
            msg.thumbData = Util.bmpToByteArray(
                    Util.extractThumbNail(context,iconid != 0?iconid:context.getApplicationInfo().icon,
                            THUMB_SIZE,THUMB_SIZE,true),true);
        }

        // Same whole-kilobyte check as for images; a thumbnail over 32 fails the share before a
        // request is built.
        int size = msg.thumbData.length/1024;
        EfunLogUtil.logD("====imageSize===:"+size);
        Log.d("efun","====imageSize===:"+size);
        if(size > 32){
            if(listener!=null){
                listener.shareOnFailure();
            }
            return;
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        // Scene mapping matches the other share methods, including the timeline API-level check
        // and its early failure.
        switch (type){
            case WxFriend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WxFriendCircle:
                int wxSdkVersion = api.getWXAppSupportAPI();
                if (wxSdkVersion > TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }else {
                    String updateTip = EfunResourceUtil.findStringByName(context, "efunWebchatUpdateTip");
                    if (!TextUtils.isEmpty(updateTip)){
                        Toast.makeText(context,updateTip,Toast.LENGTH_SHORT).show();
                    }
                    if(listener != null){
                        listener.shareOnFailure();
                    }
                    return;
                }
                break;
            case WxFavorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        //调用api接口，发送数据到微信
        if (listener != null){
            EfunShareListenerManager.getInstance().setEfunWechatShareListener(listener);
        }
        api.sendReq(req);
    }

    /**
     * Returns the type followed by System.currentTimeMillis(); for example, "img" at time 12345
     * gives "img12345", and a null type yields just the milliseconds. Two calls with the same type
     * in the same millisecond get equal strings.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
