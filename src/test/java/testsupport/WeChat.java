package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the WeChat app, which can't run here: installs it (the package the OpenSDK looks for,
 * signed as it checks), reads the requests the OpenSDK sends it, and answers as it does, by
 * starting the app's wxapi activity with the response written by the OpenSDK's own channel.
 */
public final class WeChat {
    public static final String PACKAGE = "com.tencent.mm";
    /** A WeChat that can share to the timeline (above 0x21020001). */
    public static final int TIMELINE = 0x27000D00;

    private WeChat() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs WeChat supporting OpenSDK level supportApi. */
    public static void install(int supportApi) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(certificate())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".plugin.base.stub.WXPayEntryActivity");
        shadowOf(app().getPackageManager()).installPackage(info);
        drain();
    }

    public static void uninstall() {
        shadowOf(app().getPackageManager()).deletePackage(PACKAGE);
    }

    /** Forgets the requests sent so far. */
    public static void drain() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /** The extras of the last request the app sent to WeChat, or null when it sent none. */
    public static Bundle request() {
        Bundle last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && PACKAGE.equals(i.getComponent().getPackageName())) {
                last = i.getExtras();
            }
        }
        return last;
    }

    /** Answers with resp as WeChat does: starts entry (WXEntryActivity / WXPayEntryActivity). */
    public static ActivityController<? extends Activity> answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        Intent sent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(entry, sent).setup();
    }

    /** The certificate the OpenSDK accepts for WeChat, as it holds it. */
    private static String certificate() {
        try (InputStream in = MMessageActV2.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            Matcher m = Pattern.compile("3082[0-9a-f]{500,}").matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            m.find();
            return m.group();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
