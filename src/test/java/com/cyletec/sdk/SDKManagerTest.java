/*
 * Tests the SDKManager singleton under Robolectric. Before each test the shadow log and
 * UnityPlayer.messages are cleared and a fresh MainActivity is set up, so assertions only see what
 * that test produced. Because the manager is shared between tests, restore puts framework type 3,
 * receiver "SDKReceiver" and debug type 1 back after every test, and the reply tests depend on
 * those values. The logged helper searches the "==TJSDK==" tag for a substring. withSdkXml lets
 * initSDKs read a literal sdk.xml text instead of a packaged resource.
 */
package com.cyletec.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.services.Calls;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The same instance is returned for every test, so any setting a test changes carries over
     * unless restore resets it.
     */
    private final SDKManager manager = SDKManager.getInstance();

    @Before
    public void start() {
        ShadowLog.clear();
        UnityPlayer.messages.clear();
        // setup() runs the activity through create, start and resume. The first test relies on
        // that start having already registered the SDKs listed in sdk.xml.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void restore() {
        // Every expected reply string starting with "SDKReceiver|" depends on this reset, because
        // frameworkTypeAcceptsOneToThree... switches the receiver to "Other".
        manager.setFrameworkType(3, "SDKReceiver");
        manager.setDebugType(1);
    }

    /**
     * This is a substring match, so a check passes whenever any earlier message under the tag
     * contains the text. debugTypeIsClampedAndPicksLogOrToast therefore checks texts in an order
     * where no earlier message contains a later one.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("==TJSDK==")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRegistersTheSdksOfSdkXmlAndHandsThemTheLifecycle() {
        assertTrue(logged("【注册SDK成功】：EfunSoutheastAsia"));
        // Clears the calls made during setup, so only the pause and resume below are counted.
        Calls.made.clear();
        // containsAll ignores order and extra calls. It only proves that both the adjust and mad
        // entries received both lifecycle events.
        controller.pause().resume();
        assertTrue(Calls.made.containsAll(Arrays.asList("adjust pause", "mad pause", "adjust resume", "mad resume")));
    }

    /** Resources whose sdk.xml is the given text. */
    private static Context withSdkXml(Context base, final String xml) {
        // getIdentifier answers 1 for any name, and getXml returns a parser over the given text
        // for any id. Whatever name the manager looks up therefore resolves to this xml.
        final Resources real = base.getResources();
        final Resources res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return 1;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                try {
                    final XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(xml));
                    // The proxy forwards each call by name and parameter types to the plain pull
                    // parser and turns close into a no-op. Only methods that XmlPullParser also
                    // declares can be answered.
                    return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                            (proxy, method, args) -> method.getName().equals("close") ? null
                                    : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
                } catch (Exception e) {
                    // Wraps checked parser failures so that a bad xml text fails the test instead
                    // of being swallowed.
                    throw new AssertionError(e);
                }
            }
        };
        // Everything except getResources is passed through to the activity, so the manager still
        // sees a real context.
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    @Test
    public void aNameWithoutAClassIsLoggedAndTheRestGoOn() {
        ShadowLog.clear();
        // The Config element carries the same values restore sets. "Gone" names a class that does
        // not exist, and the test expects the failure to be logged under its alias while the next
        // entry still registers. The second argument is null.
        manager.initSDKs(withSdkXml(activity, "<sdks><Config frameworkType=\"3\" receiver=\"SDKReceiver\" debugType=\"1\"/>"
                + "<sdk alias=\"Gone\" name=\"NoSuchSdk\"/><sdk alias=\"EfunSoutheastAsia\" name=\"EfunSoutheastAsia\"/></sdks>"), null);
        assertTrue(logged("【注册SDK失败】：Gone"));
        assertTrue(logged("【注册SDK成功】：EfunSoutheastAsia"));
    }

    @Test
    public void repliesReachTheReceiverItNames() throws Exception {
        manager.response2Game("EfunSoutheastAsia", 1000, new JSONObject().put("url", "a/b"));
        assertEquals("SDKReceiver|OnSDKResponse|{\"url\":\"a/b\"}", UnityPlayer.messages.get(0));
        manager.response2Game("EfunSoutheastAsia", 1001, new JSONObject().put("k", "v"));
        manager.response2Game("unknown", 1000, new JSONObject().put("k", "v"));
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void frameworkTypeAcceptsOneToThreeAndKeepsTheReceiverOnlyForUnity() throws Exception {
        JSONObject reply = new JSONObject().put("k", "v");
        // Per the assertion, "5" still yields a Unity-style message, and it is addressed to
        // "Other".
        manager.setFrameworkType("5", "Other");
        manager.response2Game("EfunSoutheastAsia", 1000, reply);
        assertEquals("Other|OnSDKResponse|{\"k\":\"v\"}", UnityPlayer.messages.get(0));
        // Neither this call nor the next one leaves a message after the following reply, and
        // neither "Ignored" nor "Cocos" becomes the receiver later.
        manager.setFrameworkType(" 1", "Ignored");
        manager.setFrameworkType("1", "Cocos");
        manager.response2Game("EfunSoutheastAsia", 1000, reply);
        assertEquals(1, UnityPlayer.messages.size());
        // With the int overload and an empty receiver, replies go to "Other" again. This shows the
        // empty name did not replace the stored receiver.
        manager.setFrameworkType(3, "");
        manager.response2Game("EfunSoutheastAsia", 1000, reply);
        assertEquals("Other|OnSDKResponse|{\"k\":\"v\"}", UnityPlayer.messages.get(1));
    }

    @Test
    public void debugTypeIsClampedAndPicksLogOrToast() {
        manager.setDebugType("12");
        manager.debugLog("both");
        assertTrue(logged("both"));
        assertEquals("both", ShadowToast.getTextOfLatestToast());
        manager.setDebugType("-2");
        manager.debugLog("still both");
        assertTrue(logged("still both"));
        manager.setDebugType(-2);
        manager.debugLog("silent");
        assertFalse(logged("silent"));
        // Type 2 shows a toast without writing to the log.
        manager.setDebugType(2);
        manager.debugLog("toast only");
        assertFalse(logged("toast only"));
        assertEquals("toast only", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastDialogAndCurrency() {
        manager.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        final List<Integer> clicks = new ArrayList<>();
        IDialogCallback callback = new IDialogCallback() {
            @Override
            public void onClick(int buttonType, DialogInterface dialog, int which) {
                clicks.add(buttonType);
            }
        };
        // The positive button reports buttonType 1 and the negative button reports 2. Robo.idle
        // lets the posted callbacks run before the list is compared.
        manager.showDialog("tips", new String[]{"Yes", "No"}, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        manager.showDialog("tips", new String[]{"Yes", "No"}, callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Robo.idle(10);
        assertEquals(java.util.Arrays.asList(1, 2), clicks);

        // A known code maps to its symbol, and an unknown code falls back to "$".
        assertEquals("HK$", manager.getCurrencyTag("HKD"));
        assertEquals("$", manager.getCurrencyTag("XYZ"));
    }

    @Test
    public void aRefusalNobodyAskedForIsIgnored() {
        // Request code 0 was never asked for by this activity, so the refusal opens no explanation
        // dialog.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void queuedRequestsRunOneAtATime300msApart() {
        // The subclass is empty, so the queueing behaviour comes entirely from SDKBase.
        SDKBase sdk = new SDKBase() { };
        final List<String> ran = new ArrayList<>();
        for (final String name : new String[]{"a", "b", "c"}) {
            sdk.processRequestInQueue(new IRequestQueueCallback() {
                @Override
                public void onProcessInQueue() {
                    ran.add(name);
                }
            });
        }
        // Nothing runs inside processRequestInQueue itself. Each following 300 ms idle releases
        // exactly one request, in the order they were queued.
        assertTrue(ran.isEmpty());
        Robo.idle(300);
        assertEquals(java.util.Arrays.asList("a"), ran);
        Robo.idle(300);
        assertEquals(java.util.Arrays.asList("a", "b"), ran);
        Robo.idle(300);
        assertEquals(java.util.Arrays.asList("a", "b", "c"), ran);
        Log.d("test", "queue done");
    }
}
