/*
 * Checks EfunWxShareApi and EfunWechatShareHelper against the WeChat test helper. A share leaves a
 * SendMessageToWX request, which sent() rebuilds. answer() returns a response through
 * WXEntryActivity, which reaches that share's listener. results records the listener's calls in
 * order, and each test starts with WeChat installed and a fresh activity.
 */
package com.talnora.mmsdk.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.mmsdk.share.constant.EfunWxConstant.EfunWxShareType;
import com.talnora.semt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.WeChat;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunWxShareApiTest {
    private Activity activity;
    /**
     * Holds callbacks in arrival order, compared as a list string such as [success, failure].
     */
    private final List<String> results = new ArrayList<>();
    private final EfunWechatListener listener = new EfunWechatListener() {
        @Override
        public void shareOnSuccess() {
            results.add("success");
        }

        @Override
        public void shareOnFailure() {
            results.add("failure");
        }
    };

    @Before
    public void start() {
        WeChat.install(WeChat.TIMELINE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SendMessageToWX.Req sent() {
        Bundle extras = WeChat.request();
        // Fails the test if no request went out.
        assertNotNull(extras);
        return new SendMessageToWX.Req(extras);
    }

    private void answer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // Delivered through WXEntryActivity. In these tests ERR_OK reaches shareOnSuccess and
        // ERR_USER_CANCEL reaches shareOnFailure.
        WeChat.answer(WXEntryActivity.class, resp);
    }

    private static Bitmap picture(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        return bmp;
    }

    @Test
    public void textGoesToTheChosenSceneAndWeChatsAnswerReachesTheListener() {
        EfunWxShareApi.getInstance().efunWxShareText(activity, "hello", "desc", EfunWxShareType.WxFriend, listener);
        SendMessageToWX.Req req = sent();
        // WxFriend maps to WXSceneSession; below, WxFavorite maps to WXSceneFavorite.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        answer(BaseResp.ErrCode.ERR_OK);
        EfunWxShareApi.getInstance().efunWxShareText(activity, "hi", "desc", EfunWxShareType.WxFavorite, listener);
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, sent().scene);
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        // Each answer reached the listener of the share just before it.
        assertEquals("[success, failure]", results.toString());
    }

    @Test
    public void imageGoesToTheTimelineWithAThumbnail() {
        // A 400 by 300 bitmap with no path; WxFriendCircle maps to the timeline scene.
        EfunWxShareApi.getInstance().efunWxShareImage(activity, picture(400, 300), null, EfunWxShareType.WxFriendCircle, listener);
        SendMessageToWX.Req req = sent();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        // A non-empty thumbnail is sent besides the image data.
        assertTrue(req.message.thumbData.length > 0);
        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("[success]", results.toString());
    }

    @Test
    public void webpageTakesItsThumbnailFromTheShareIcon() {
        EfunWechatShareHelper.shareWebpage2Session(activity, "http://example.org/a", "title", "desc", listener);
        SendMessageToWX.Req req = sent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://example.org/a", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("title", req.message.title);
        // No picture is passed, yet the request still carries a thumbnail.
        assertTrue(req.message.thumbData.length > 0);
        answer(BaseResp.ErrCode.ERR_OK);
        // A share without a listener: the earlier one's hears nothing of it.
        EfunWechatShareHelper.shareWebpage(activity, "http://example.org/b", "title", "desc", 0, SendMessageToWX.Req.WXSceneTimeline);
        req = sent();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.thumbData.length > 0);
        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("[success]", results.toString());
    }

    @Test
    public void sharesThatCantGoOutFailAtOnce() {
        // A picture file without the storage permission.
        EfunWxShareApi.getInstance().efunWxShareImage(activity, null, "/nowhere.png", EfunWxShareType.WxFriend, listener);
        // The share fails before any request is sent.
        assertNull(WeChat.request());
        assertEquals("[failure]", results.toString());
        // WeChat at exactly TIMELINE_SUPPORTED_SDK_INT still counts as too old for a timeline
        // share here.
        WeChat.install(Build.TIMELINE_SUPPORTED_SDK_INT);
        EfunWechatShareHelper.shareWebpage2Timeline(activity, "http://example.org/a", "title", "desc", listener);
        assertEquals("Please update WeChat to share to Moments.", ShadowToast.getTextOfLatestToast());
        WeChat.uninstall();
        EfunWxShareApi.getInstance().efunWxShareText(activity, "hello", "desc", EfunWxShareType.WxFriend, listener);
        // With no WeChat there is a toast and a failure, and no request is sent.
        assertEquals("WeChat is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(WeChat.request());
        // One failure each for the missing permission, the old WeChat and the missing WeChat.
        assertEquals("[failure, failure, failure]", results.toString());
    }
}
