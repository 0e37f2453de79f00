/*
 * Drives the game's 1018 wechatShareLocal command through SDKManager.requestFromGame, with WeChat
 * played by testsupport.WeChat. start writes a 300x200 red PNG into the cache directory so that a
 * real local picture exists. share sends the command and, when given an errCode, waits for the
 * request WeChat receives. It then checks the scene and that no reply arrived early, answers
 * through WXEntryActivity, and returns the first game message. The expected replies are "0" for
 * ERR_OK and "1000" for a missing file or ERR_AUTH_DENIED.
 */
package com.cyletec.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.talnora.semt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;
import testsupport.Robo;
import testsupport.WeChat;

import static org.junit.Assert.*;

/** The game's wechatShareLocal (1018), sent through SDKManager, WeChat played by testsupport.WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WechatShareLocalTest {
    private String picture;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        WeChat.install(WeChat.TIMELINE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared after setup, so index 0 of the list is the share reply rather than anything the
        // start sent.
        UnityPlayer.messages.clear();
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is concatenated into the JSON text unescaped, so it must contain no quotes or
        // backslashes.
        picture = file.getPath();
    }

    /** Sends the command; answers the share WeChat receives (if any) with errCode; the reply. */
    private String share(String path, Integer errCode) {
        SDKManager.getInstance().requestFromGame("{\"alias\":\"EfunSoutheastAsia\",\"cmd\":1018,\"action\":\"wechatShareLocal\","
                + "\"param\":{\"localPicturePath\":\"" + path + "\"}}");
        if (errCode != null) {
            // A one-slot array lets the lambda store the bundle it polled, since a lambda cannot
            // assign a local variable.
            Bundle[] sent = new Bundle[1];
            Robo.until(() -> (sent[0] = WeChat.request()) != null);
            // The request is expected in the session scene, even though WeChat was installed with
            // TIMELINE.
            assertEquals(SendMessageToWX.Req.WXSceneSession, new SendMessageToWX.Req(sent[0]).scene);
            // The game must hear nothing until WeChat answers.
            assertTrue(UnityPlayer.messages.isEmpty());
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = errCode;
            WeChat.answer(WXEntryActivity.class, resp);
        }
        // When errCode is null, WeChat is never answered, so the reply must come from the SDK
        // alone, as it does for a missing picture.
        Robo.until(() -> !UnityPlayer.messages.isEmpty());
        // Removing the reply means a second share in the same test reads its own answer at index
        // 0.
        return UnityPlayer.messages.remove(0);
    }

    @Test
    public void aSharedPictureRepliesZeroOnceWeChatAnswers() {
        assertEquals("SDKReceiver|OnSDKResponse|{\"action\":\"wechatShareLocal\",\"isSuccess\":\"0\"}",
                share(picture, BaseResp.ErrCode.ERR_OK));
    }

    @Test
    public void aMissingPictureOrARefusedShareReplies1000() {
        // Appending ".gone" names a file that does not exist.
        assertEquals("SDKReceiver|OnSDKResponse|{\"action\":\"wechatShareLocal\",\"isSuccess\":\"1000\"}",
                share(picture + ".gone", null));
        assertEquals("SDKReceiver|OnSDKResponse|{\"action\":\"wechatShareLocal\",\"isSuccess\":\"1000\"}",
                share(picture, BaseResp.ErrCode.ERR_AUTH_DENIED));
    }
}
