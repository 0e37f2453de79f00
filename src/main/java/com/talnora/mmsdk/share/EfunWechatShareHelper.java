/*
 * Builds and sends web-page share requests to WeChat. shareWebpage does the whole job itself: it
 * keeps its own lazily registered IWXAPI, takes the scene as a raw int and clears any listener
 * stored in EfunShareListenerManager before sending. The two listener-taking methods instead hand
 * off to EfunWxShareApi.efunWxShareWebpage, passing the drawable name efn_wechat_social_icon and a
 * friend or timeline share type.
 */
package com.talnora.mmsdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.mmsdk.share.constant.EfunWxConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description:efunWechat Share
 */

public class EfunWechatShareHelper {
    private static String WXpackageName = "com.tencent.mm";
    private static String TAG = "efun WechatShare";
    /**
     * Created with the context and appid of the first shareWebpage call, then reused by every
     * later call; it is separate from the instance EfunWxShareApi keeps.
     */
    private static IWXAPI api;

    /**
     * 分享网页到微信
     * @param context
     * @param url 分享的网页链接
     * @param title 分享消息的标题
     * @param description 分享消息描述
     * @param iconRes 消息界面上显示的小图标
     * @param scene 分享场景
     */
    public static void shareWebpage(Context context,String url,String title,String description,
                                       int iconRes,int scene){
        //判断微信是否存在
        boolean wxInstall = ApkUtil.isInstallApp(context, WXpackageName);
        if(!wxInstall){
            Log.e(TAG, WXpackageName+" not installed");
            return;
        }

        String appid = EfunResourceUtil.findStringByName(context,"efunWechatAppid");
        // A missing appid is only logged; the method goes on and creates the API with whatever the
        // lookup returned.
        if(TextUtils.isEmpty(appid)){
            Log.e(TAG, "efunWechatAppid not find in resource");
        }

        // Registration happens once, so a later change of the appid resource is not picked up
        // while this field is set.
        if(api == null){
            api = WXAPIFactory.createWXAPI(context,appid);
            //注册到微信
            api.registerApp(appid);
            Log.i(TAG, "register Appid");
        }

        //初始化WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // A zero id means no icon was given, so the named drawable is tried; if that lookup also
        // gives 0 the message goes out with no thumbnail.
        if(iconRes == 0){
            Log.i(TAG, "icon id = 0 ,find efn_wechat_social_icon in resource");
            iconRes = EfunResourceUtil.findDrawableIdByName(context,"efn_wechat_social_icon");
        }
        if(iconRes == 0){
            Log.i(TAG, "icon is null");
            msg.thumbData = null;
        }else{
            Log.i(TAG, "icon is not null");
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), iconRes);
            msg.setThumbImage(bmp);
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage"+ System.currentTimeMillis();
        req.message = msg;
        // The scene int reaches WeChat unchanged, with no check of the installed WeChat's API
        // level.
        req.scene = scene;
        // no listener for this share: an earlier share's must not get its result
        EfunShareListenerManager.getInstance().setEfunWechatShareListener(null);
        //调用api接口，发送数据到微信
        api.sendReq(req);
    }


    /**
     * 分享到微信对话界面
     * @param context Activity实例
     * @param url 分享的网页链接
     * @param title 分享消息的标题
     * @param description 分享消息描述
     */
    public static void shareWebpage2Session(Context context,String url,
                                            String title,String description,
                                            EfunWechatListener listener){
        // A null bitmap makes efunWxShareWebpage build the thumbnail from the named drawable, or
        // from the application icon when that name does not resolve.
        EfunWxShareApi.getInstance().efunWxShareWebpage(context,url,title,description,
                null,
                "efn_wechat_social_icon",
                EfunWxConstant.EfunWxShareType.WxFriend, listener);
    }


    /**
     * 分享到微信朋友圈
     * @param context Activity实例
     * @param url 分享的网页链接
     * @param title 分享消息的标题
     * @param description 分享消息描述
     */
    public static void shareWebpage2Timeline(Context context,String url,
                                              String title,String description,
                                              EfunWechatListener listener){
        // Same hand-off with WxFriendCircle, so the listener gets shareOnFailure when WeChat's API
        // level is too low for timeline shares.
        EfunWxShareApi.getInstance().efunWxShareWebpage(context,url,title,description,
                null,
                "efn_wechat_social_icon",
                EfunWxConstant.EfunWxShareType.WxFriendCircle, listener);
    }

}
