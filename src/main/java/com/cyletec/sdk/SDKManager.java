/*
 * Loads a set of SDK channel objects described by the app's res/xml/sdk.xml resource and acts as
 * the one hub between the game engine, those channels and the host Activity. initSDKs first parses
 * the Config, sdk and api tags into shared maps, then builds each channel by reflection and
 * registers it under its alias. Game requests go to the channel whose alias matches the request's
 * "alias" field. Channel replies come back through response2Game, which for the Unity framework
 * type calls UnityPlayer.UnitySendMessage by reflection using the callback names from the api
 * tags. Activity lifecycle calls are passed on to every registered channel, while the stored
 * Activity also serves toasts, dialogs, string lookups and a deprecated permission flow whose
 * state sits in fields between checkPermission and onRequestPermissionsResult.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 描述：SDK管理调度类，只需在需要实例的地方通过getInstance()获取即可
 */

public class SDKManager {

    /**
     * Created lazily by getInstance. The instance is never replaced once set, so every
     * getInstance() call in the class, including the debugLog calls, reaches this same object.
     */
    private static SDKManager curInstance; //单例对象
    /**
     * getInstance sets this to true just before it calls the constructor, and the constructor
     * flips it back to false. A construction that does not come through getInstance finds it false
     * and throws.
     */
    private static boolean isSingleton = false; //是否采用单例模式

    /**
     * initSDKs assigns this whenever its context is an Activity. setActivity assigns it only while
     * it is still null, so its later calls with another Activity are ignored.
     */
    private Activity curActivity = null; //当前窗体根节点
    /**
     * Only stored and returned. It is never handed to the channels and is never used for toasts or
     * dialogs.
     */
    private Activity curTopActivity = null; //当前最顶层的窗体
    /**
     * Keyed by the sdk tag's alias. It stays null until the first registerSDK call, and the
     * routing and lifecycle methods do nothing while it is null.
     */
    private HashMap<String, SDKBase> curSDKList = null; //加载的SDK列表

    /**
     * Filled by initXmlConfig with every attribute of each sdk tag. A later tag with the same
     * alias replaces the earlier one.
     */
    private HashMap<String, HashMap<String, String>> curConfigList = null; //SDK配置列表
    private static final String SDK_CONFIG_FILENAME = "sdk"; //SDK配置文件名称
    private static final String SDK_CONFIG_TYPE = "xml"; //SDK配置文件类型

    /**
     * Read by debugLog. registerSDK also passes it to each channel before that channel's init.
     */
    private int curDebugType = 0; //当前调试类型
    /**
     * Changed only by a value greater than FRAMEWORK_TYPE_UNKNOWN and no greater than
     * FRAMEWORK_TYPE_UNITY. Any other value leaves the previous type in place.
     */
    private int curFrameworkType = 0; //当前引擎标记，1-3有效，3为Unity

    /**
     * Set only while the framework type is Unity and the receiver is non-empty. response2Unity
     * sends nothing while this is null.
     */
    private String curUnityReceiver = null; //unity回执节点对象名称
    /**
     * Only api tags read while the framework type is already Unity reach this map. A Config tag
     * placed after the api tags therefore leaves it empty.
     */
    private HashMap<String, HashMap<String, String>> curCallbackAPIList = null; //回执接口集合 <String(sdk alias), <String(api id), String(回调方法名)>>

    /**
     * Stored only when checkPermission actually issues a request. It keeps that value after the
     * result arrives, so results with the same code keep going to the deprecated handler.
     */
    @Deprecated
    private int curPermissionRequestCode = -1; //no request uses -1
    @Deprecated
    private IPermissionCallback curPermissionCallback;
    @Deprecated
    private String curPermissionDialogTips;
    @Deprecated
    private String curPermissionDialogPositiveButtonName;
    @Deprecated
    private String curPermissionDialogNegativeButtonName;

    //region 构造函数及方法

    //获取单例对象
    public static SDKManager getInstance() {
        // isSingleton is raised right before construction so the constructor's guard passes.
        if (curInstance == null) {
            isSingleton = true;
            curInstance = new SDKManager();
        }
        return curInstance;
    }

    //私有构造函数，限制实例化
    private SDKManager() {
        // The maps for the config and the callbacks are made here. curSDKList stays null until a
        // channel is registered.
        synchronized (SDKManager.class) {
            if (!isSingleton) {
                throw new RuntimeException(String.format("【请使用单例模式获取实例】：%s.getInstance()", this.getClass().getSimpleName()));}
            isSingleton = !isSingleton;
            this.curConfigList = new HashMap<>();
            this.curCallbackAPIList = new HashMap<>();
        }
    }

    //初始化所有SDK通道
    public void initSDKs(Context context, Bundle bundle) {
        // A null context does nothing. A non-Activity context still loads every channel, just
        // without an Activity, which setActivity can supply later. A second call parses the
        // resource again and re-registers each alias, replacing its entry.
        if (context != null) {
            if (context instanceof Activity) {
                this.curActivity = (Activity) context;
            }
            // Must come before the loop. It throws when sdk.xml is missing, and it sets the debug
            // and framework types that registerSDK and the api parsing read.
            this.initXmlConfig(context); //初始化XML配置信息
            if(this.curConfigList != null) {
                for (Map.Entry<String, HashMap<String, String>> curConfig : this.curConfigList.entrySet()) {
                    String alias = curConfig.getKey();
                    // An sdk tag whose name is absent or empty is skipped without any log.
                    String name = curConfig.getValue().get("name"); //必须存在name标签
                    if(!TextUtils.isEmpty(name)) {
                        try {
                            // Each sdk tag's name picks the class com.cyletec.sdk.SDK plus that
                            // name. For example, name "Foo" loads SDKFoo, which must have a static
                            // no-argument getInstance returning an SDKBase.
                            Class curSDK = Class.forName(String.format("com.cyletec.sdk.SDK%s", name)); //动态创建对象
                            Method curInstanceMethod = curSDK.getMethod("getInstance");
                            SDKBase sdk = (SDKBase) curInstanceMethod.invoke(null); //执行静态方法获得实例
                            this.registerSDK(alias, sdk, bundle); //进行注册加载操作
                        } catch (ClassNotFoundException e) {
                            SDKManager.getInstance().debugLog("【注册SDK失败】：" + alias);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    //获取当前顶层窗体对象
    public Activity getCurrentTopActivity(){
        return this.curTopActivity;
    }

    //设置当前顶层窗体对象，用于记录当前加载的顶层activity指针，不作为sdk接收的activity
    public void setCurrentTopActivity(Activity activity){
        this.curTopActivity = activity;
    }

    //设置SDK接收的activity参数对象
    public void setActivity(Activity activity){
        // Nothing is stored when the activity argument is null, so a later call can still set it.
        // Channels registered after this point receive the Activity through init in registerSDK
        // instead.
        if(this.curActivity == null){
            this.curActivity = activity; //设置activity
            if (this.curActivity != null && curSDKList != null) {
                for (Map.Entry<String, SDKBase> curSDK : curSDKList.entrySet()) {
                    curSDK.getValue().setActivity(this.curActivity); //动态添加activity,只添加一次
                }
            }
        }
    }

    @Deprecated
    public Activity getActivity() {
        return this.curActivity;
    }

    /**
     * The name is resolved as a string resource in the Activity's package. Without an Activity,
     * with an empty name, or when getIdentifier returns 0, the result is "".
     */
    public String getStringByIdentifierInResource(String identifier){
        String string = "";
        if(this.curActivity != null && !TextUtils.isEmpty(identifier)){
            int id = this.curActivity.getResources().getIdentifier(identifier,"string", this.curActivity.getPackageName());//根据资源名称获得id，资源的类型为string
            if (id != 0){//id不为零说明能够获得该资源
                string = this.curActivity.getString(id);
            }
        }
        return string;
    }

    //设置当前引擎类型
    public void setFrameworkType(String frameworktype, String receiver) {
        // Only digit strings get through. For example, "3" becomes 3, while "-1" and "abc" fail
        // isDigitsOnly and change nothing. A digit string too large for int makes Integer.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(frameworktype) && TextUtils.isDigitsOnly(frameworktype)) { //必须是数字
            this.setFrameworkType(Integer.valueOf(frameworktype).intValue(), receiver);
        }
    }

    //设置当前引擎类型
    public void setFrameworkType(int frameworktype, String receiver) {
        // The receiver is checked against the resulting type, not the argument. If Unity was set
        // earlier, a call with a rejected type still updates the receiver.
        if (frameworktype > SDKBase.FRAMEWORK_TYPE_UNKNOWN && frameworktype <= SDKBase.FRAMEWORK_TYPE_UNITY) {
            this.curFrameworkType = frameworktype;
        }
        if (this.curFrameworkType == SDKBase.FRAMEWORK_TYPE_UNITY && !TextUtils.isEmpty(receiver)){
            this.curUnityReceiver = receiver;
        }
    }

    //设置当前调试类型
    public void setDebugType(String debugType) { //如果字符不是数字直接返回
        // Follows the same digit-only rule as the string overload of setFrameworkType, so a
        // non-numeric or negative string leaves the debug type unchanged.
        if (!TextUtils.isEmpty(debugType) && TextUtils.isDigitsOnly(debugType)) {
            this.setDebugType(Integer.valueOf(debugType).intValue());
        }
    }

    //设置当前调试类型
    public void setDebugType(int debugType) {
        // Out-of-range values are clamped, not rejected. Anything below DEBUG_TYPE_NO becomes
        // DEBUG_TYPE_NO, and anything above DEBUG_TYPE_BOTH becomes DEBUG_TYPE_BOTH.
        if(debugType < SDKBase.DEBUG_TYPE_NO) {debugType = SDKBase.DEBUG_TYPE_NO;} //如果参数传入小于0默认关闭Debug输出
        if(debugType > SDKBase.DEBUG_TYPE_BOTH) {debugType = SDKBase.DEBUG_TYPE_BOTH;} //如果参数传入大于3默认输出完整信息
        this.curDebugType = debugType;
    }

//region 请求响应方法

    //接收Game请求消息
    public String requestFromGame(String message){
        // Returns the reply string from the matching channel, or null when no channel handled the
        // request.
        return onHandlerMessage(message);
    }

    //接收Game请求消息
    public String requestFromGame(JSONObject message){
        return onHandlerMessage(message);
    }

    //消息响应到Game层,用于各SDK通道对象处理后响应给各引擎层
    public void response2Game(String alias, int apiId, JSONObject message) {
        // Only type 3 sends anything; for other types the response is dropped. The callback method
        // comes from the api tags, looked up by alias and then by the apiId as text, so apiId 5
        // looks up id "5".
        switch (this.curFrameworkType) {
            case SDKBase.FRAMEWORK_TYPE_UNITY: //Unity
                HashMap<String, String> methods = this.curCallbackAPIList.get(alias); //接口回调列表
                if(methods != null) {
                    String method = methods.get(String.valueOf(apiId));
                    if(!TextUtils.isEmpty(method)) {
                        // JSONObject.toString writes a slash as a backslash followed by a slash.
                        // The replace turns that pair back into a plain slash, so "a\/b" reaches
                        // Unity as "a/b". A null message becomes null and is dropped in
                        // response2Unity.
                        this.response2Unity(this.curUnityReceiver, method, message != null ? message.toString().replace("\\/", "/") : null);
                    }
                }
                break;
        }
    }

    //反馈信息给Unity
    private void response2Unity(String receiver, String method, String message){
        // Nothing is sent unless the receiver, the method and the message are all non-empty.
        // UnityPlayer is reached by reflection, so no compile-time reference to it is needed, and
        // when it is absent the exception is only printed.
        if(!TextUtils.isEmpty(receiver) && !TextUtils.isEmpty(method) && !TextUtils.isEmpty(message)) {
            try {
                Class curUnity = Class.forName("com.unity3d.player.UnityPlayer");
                Method curSendMessageMethod = curUnity.getMethod("UnitySendMessage", String.class, String.class, String.class);
                curSendMessageMethod.invoke(null, receiver, method, message);
                SDKManager.getInstance().debugLog("【执行response2Unity】"+ receiver + "|" + method + "|" + message.toString());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

//endregion

    public void showToast(String message) {
        // Silently does nothing until an Activity is known.
        if (this.curActivity != null) {
            Toast.makeText(this.curActivity, message, Toast.LENGTH_LONG).show();
        }
    }

    public void showDialog(String tips, String[] customNames, IDialogCallback callback) {
        // customNames[0] labels the positive button and an optional customNames[1] labels the
        // negative one, and any further names are ignored. The callback receives
        // BUTTON_TYPE_POSITIVE or BUTTON_TYPE_NEGATIVE along with the dialog and the raw which
        // value.
        if (this.curActivity != null && callback != null && tips != null && customNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.curActivity);
            builder.setMessage(tips);
            builder.setPositiveButton(customNames[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callback.onClick(IDialogCallback.BUTTON_TYPE_POSITIVE, dialogInterface, i);
                }
            });
            if(customNames.length > 1){
                builder.setNegativeButton(customNames[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onClick(IDialogCallback.BUTTON_TYPE_NEGATIVE, dialogInterface, i);
                    }
                });
            }
            builder.show();
        }
    }

    @Deprecated
    public void checkPermission(String permission, int requestcode, IPermissionCallback callback, String tips, String sure, String cancel){
        // If any of the three texts is empty, the method returns without checking the permission
        // and without calling the callback.
        if (!TextUtils.isEmpty(tips) && !TextUtils.isEmpty(sure) && !TextUtils.isEmpty(cancel)) {
            this.curPermissionDialogTips = tips;
            this.curPermissionDialogPositiveButtonName = sure;
            this.curPermissionDialogNegativeButtonName = cancel;
            this.checkPermission(permission, requestcode, callback);
        }
    }

    @Deprecated
    public void checkPermission(String permission, int requestcode, IPermissionCallback callback){
        // Below Android 6.0 (API 23) ret stays true, so a grant is reported at once. From API 23
        // up, a granted permission is reported at once, a missing one triggers a request answered
        // later through onRequestPermissionsResult, and an empty permission gets no callback.
        if (this.curActivity != null) {
            boolean ret = true;
            this.curPermissionCallback = callback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //ANDROID版本大于6.0，需要检查权限
                if (!TextUtils.isEmpty(permission)) {
                    // The assignment inside the condition records whether the permission is held,
                    // and the request is made only when it is not.
                    if(!(ret = (this.curActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED))){
                        this.curPermissionRequestCode = requestcode;
                        this.curActivity.requestPermissions(new String[] {permission}, requestcode);
                    }
                }
                else{
                    ret = false; //未指定权限时不回调
                }
            }
            if(ret && this.curPermissionCallback != null) {
                this.curActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        curPermissionCallback.onPermissionGranted();
                    }
                });
            }
        }
    }

    @Deprecated
    private void processRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and permissions are not read here. The outcome depends only on the first
        // grant result.
        if (this.curActivity != null) {
            // Only the first grant result is read, matching the single permission checkPermission
            // requests. An empty array (a request made while another is on screen) is a denial.
            boolean ret = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(ret){
                if(this.curPermissionCallback != null){
                    this.curActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            curPermissionCallback.onPermissionGranted();
                        }
                    });
                }
            }
            else {
                // The tips text and the two button names all come from the six-argument
                // checkPermission. Its "sure" name becomes the positive button, which reports a
                // denial, and its "cancel" name becomes the negative button, which opens the app's
                // settings page.
                if (!TextUtils.isEmpty(this.curPermissionDialogTips) && !TextUtils.isEmpty(this.curPermissionDialogNegativeButtonName) && !TextUtils.isEmpty(this.curPermissionDialogPositiveButtonName)) {
                    showDialog(curPermissionDialogTips, new String[]{curPermissionDialogPositiveButtonName, curPermissionDialogNegativeButtonName}, new IDialogCallback() {
                        @Override
                        public void onClick(int result, DialogInterface dialog, int which) {
                            switch (result) {
                                case IDialogCallback.BUTTON_TYPE_POSITIVE:
                                    if (curPermissionCallback != null) {
                                        curActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                curPermissionCallback.onPermissionDenied();
                                            }
                                        });
                                    }
                                    break;
                                case IDialogCallback.BUTTON_TYPE_NEGATIVE: //打开应用详情设置页
                                    Intent intent = new Intent();
                                    // Opens the system app-details page for this package. NEW_TASK
                                    // starts it as its own task, NO_HISTORY keeps it off the back
                                    // stack once left, and EXCLUDE_FROM_RECENTS hides it from the
                                    // recents list.
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse("package:" + curActivity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    curActivity.startActivity(intent);
                                    break;
                            }
                            // Dismissed after either button, so the dialog never stays open after
                            // a choice.
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Without the dialog texts, a denial is reported straight to the callback on
                    // the UI thread.
                    if (curPermissionCallback != null) {
                        curActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                curPermissionCallback.onPermissionDenied();
                            }
                        });
                    }
                }
            }
        }
    }

    //endregion

    //region 初始化XML配置数据

    //初始化SDK配置信息,获取配置文件数据(res/xml/sdk.xml)
    private void initXmlConfig(Context context) {
        // A missing context or resource throws. A parse error is only printed and stops the loop,
        // keeping whatever was read before it.
        if (context == null) {
            throw new RuntimeException("【检测SDK配置失败】：请检查上下文参数");
        }
        XmlResourceParser mXmlParser = null;
        // getIdentifier returns 0 when res/xml/sdk.xml does not exist, which leads to the
        // exception below.
        int id = context.getResources().getIdentifier(SDK_CONFIG_FILENAME, SDK_CONFIG_TYPE, context.getPackageName());
        if (id > 0) {
            mXmlParser = context.getResources().getXml(id);
        } else {
            throw new RuntimeException("【检测SDK配置失败】：找不到sdk.xml配置文件");
        }
        if (mXmlParser != null) {
            try {
                int eventType;
                eventType = mXmlParser.getEventType();
                // Only START_TAG events are acted on, and tag names match case-sensitively. Tags
                // other than Config, sdk and api, and all text, are skipped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            switch(mXmlParser.getName()){
                                case "Config":
                                    // A missing attribute arrives as null, which both setters
                                    // ignore, so the current values remain.
                                    this.setFrameworkType(mXmlParser.getAttributeValue(null, "frameworkType"), mXmlParser.getAttributeValue(null, "receiver")); //设置frameworktype
                                    this.setDebugType(mXmlParser.getAttributeValue(null, "debugType")); //设置debugtype
                                    break;
                                case "sdk":
                                    // Every attribute, including alias and name, is copied into
                                    // the map that the channel later receives in init. A tag
                                    // without an alias is stored under a null key, which
                                    // registerSDK then rejects.
                                    HashMap<String, String> attribute = new HashMap<>();
                                    int count = mXmlParser.getAttributeCount();
                                    for (int i = 0; i < count; i++) {
                                        attribute.put(mXmlParser.getAttributeName(i), mXmlParser.getAttributeValue(i));
                                    }
                                    SDKManager.getInstance().debugLog("【检测到SDK属性】：" + attribute.toString());
                                    this.curConfigList.put(mXmlParser.getAttributeValue(null, "alias"), attribute); //以alias为标识名
                                    break;
                                case "api":
                                    // An api tag seen while the type is not Unity is dropped for
                                    // good. It is not read again after a later Config tag.
                                    if(this.curFrameworkType == SDKBase.FRAMEWORK_TYPE_UNITY) { //非UNITY游戏引擎忽略回调接口
                                        if (this.curCallbackAPIList == null) {
                                            this.curCallbackAPIList = new HashMap<>();
                                        }
                                        String alias = mXmlParser.getAttributeValue(null, "alias"); //sdk alias
                                        String apiId = mXmlParser.getAttributeValue(null, "id"); //api id
                                        String method = mXmlParser.getAttributeValue(null, "name"); //method
                                        HashMap<String, String> methods = this.curCallbackAPIList.get(alias);
                                        if (methods == null) {
                                            methods = new HashMap<>();
                                            this.curCallbackAPIList.put(alias, methods);
                                        }
                                        // A repeated id for the same alias overwrites the earlier
                                        // method name. The id is kept as text, so "05" would never
                                        // match apiId 5, which is looked up as "5".
                                        methods.put(apiId, method);
                                    }
                                    break;
                            }
                            break;
                    }
                    eventType = mXmlParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure alike, releasing the parser obtained from getXml.
                mXmlParser.close();
            }
        }
    }

    //endregion

    //region 缓存SDK列表及SDK加载接口

    //注册加载SDK列表并调用SDK初始化方法
    private void registerSDK(String alias, SDKBase sdk, Bundle bundle) {
        // Lazily created, so curSDKList becomes non-null only once a registration is attempted.
        if(this.curSDKList == null){ this.curSDKList = new HashMap<>(); }
        if(this.curSDKList != null && !TextUtils.isEmpty(alias) && sdk != null) {
            // The debug type is set first so the channel's own init logging already follows it.
            sdk.setDebugType(this.curDebugType); //在sdk init前设置debug类型，便于相关日志输出
            if(this.curActivity != null){ //启动时已存在Activity
                // Two init overloads: with an Activity when one is known now, and without one when
                // setActivity will supply it later.
                sdk.init(alias, this.curConfigList.get(alias), this.curActivity, bundle); //提前获取配置文件数据，并赋值Activity
            }
            else { //后期添加Activity
                sdk.init(alias, this.curConfigList.get(alias), bundle); //提前获取配置文件数据，后期获取Activity
            }
            // A second registration under the same alias replaces the earlier channel, and the
            // earlier one stops receiving messages and lifecycle calls.
            this.curSDKList.put(alias, sdk); //缓存sdk管理对象
            SDKManager.getInstance().debugLog("【注册SDK成功】：" + alias);
        }
    }

    //处理Game向SDK传递的消息
    public String onHandlerMessage(String request){
        // An empty string, or text that is not a JSON object, returns null after printing the
        // parse error.
        if(!TextUtils.isEmpty(request)) {
            try {
                return this.onHandlerMessage(new JSONObject(request));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //处理Game向SDK传递的消息
    public String onHandlerMessage(JSONObject request){
        String response = null;
        // Returns null before any channel is registered. A request without an "alias" field makes
        // getString throw, which is caught, and the result is also null.
        if(this.curSDKList != null && request != null){
            SDKManager.getInstance().debugLog("【接收到Request:】" + request.toString());
            try {
                String alias = request.getString("alias"); //必须有alias参数
                for (Map.Entry<String, SDKBase> curEntry : curSDKList.entrySet()){ //遍历已注册的SDK
                    // At most one channel handles a request. An alias that is not registered
                    // leaves the response null.
                    if(alias.equals(curEntry.getKey())){
                        response = curEntry.getValue().onHandlerMessage(request); //交由SDK处理消息
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    //Debug信息输出
    public void debugLog(String msg){
        // DEBUG_TYPE_LOG writes to Logcat under the "==TJSDK==" tag. DEBUG_TYPE_TOAST shows a
        // toast only when an Activity is known. DEBUG_TYPE_BOTH does both, and any other value
        // prints nothing.
        switch(this.curDebugType){
            case SDKBase.DEBUG_TYPE_NO: break; //关闭Log
            case SDKBase.DEBUG_TYPE_LOG:
            case SDKBase.DEBUG_TYPE_TOAST:
            case SDKBase.DEBUG_TYPE_BOTH:
                if(curDebugType == SDKBase.DEBUG_TYPE_LOG || curDebugType == SDKBase.DEBUG_TYPE_BOTH) {
                    Log.d("==TJSDK==", msg); //输出系统Log
                }
                if(this.curActivity != null && (curDebugType == SDKBase.DEBUG_TYPE_TOAST || curDebugType == SDKBase.DEBUG_TYPE_BOTH)) {
                    Toast.makeText(this.curActivity, msg, Toast.LENGTH_LONG).show(); //输出Toaster浮层信息
                }
                break;
        }
    }

    //根据货币类型输出货币符号
    public String getCurrencyTag(String tag){
        // Maps a currency code to a display symbol, and any unmatched code returns "$". Matching
        // is exact and case-sensitive, so "usd" gives "$". Several codes share a symbol, so a
        // symbol cannot be traced back to one code. A null tag makes the String switch throw
        // NullPointerException.
        String symbol = "$"; //未匹配时默认
        switch (tag){
            case "HKD": symbol = "HK$";break;
            case "MOP": symbol = "PAT";break;
            case "CNY": symbol = "\uffe5";break;
            case "YND": symbol = "D";break;
            case "JPY": symbol = "J\uffe5";break;
            case "LAK": symbol = "K";break;
            case "KHR": symbol = "CR";break;
            case "PHP": symbol = "P";break;
            case "MYR": symbol = "M$";break;
            case "SGD": symbol = "S$";break;
            case "THP": symbol = "BT$";break;
            case "BUK": symbol = "K";break;
            case "LKR": symbol = "S.Re";break;
            case "MVR": symbol = "M.R.R";break;
            case "IDR": symbol = "Rps";break;
            case "PRK": symbol = "Pak.Re";break;
            case "INR": symbol = "Re";break;
            case "NPR": symbol = "N.Re";break;
            case "AFA": symbol = "Af";break;
            case "IRR": symbol = "RI";break;
            case "IQD": symbol = "ID";break;
            case "SYP": symbol = "\uffe1.S";break;
            case "LBP": symbol = "\uffe1L";break;
            case "JOD": symbol = "J.D";break;
            case "SAR": symbol = "S.A.RIs";break;
            case "KWD": symbol = "K.D";break;
            case "BHD": symbol = "BD";break;
            case "QAR": symbol = "QR";break;
            case "OMR": symbol = "RO";break;
            case "YER": symbol = "YRL";break;
            case "YDD": symbol = "YD";break;
            case "TRL": symbol = "\uffe1T";break;
            case "CYP": symbol = "\uffe1C";break;
            case "AUD": symbol = "$A";break;
            case "NZD": symbol = "$NZ";break;
            case "FJD": symbol = "F.$";break;
            case "SBD": symbol = "SL.$";break;
            case "EUR": symbol = "EUR";break;
            case "ISK": symbol = "I.Kr";break;
            case "DKK": symbol = "D.Kr";break;
            case "NOK": symbol = "N.Kr";break;
            case "SEK": symbol = "S.Kr";break;
            case "FIM": symbol = "FMK";break;
            case "SUR": symbol = "Rbs";break;
            case "PLZ": symbol = "ZL";break;
            case "CSK": symbol = "Kcs";break;
            case "HUF": symbol = "FT";break;
            case "DEM": symbol = "DM";break;
            case "ATS": symbol = "ScH";break;
            case "CHF": symbol = "SF";break;
            case "NLG": symbol = "Gs";break;
            case "BEF": symbol = "Bi";break;
            case "LUF": symbol = "Lux.F";break;
            case "GBP": symbol = "\uffe1";break;
            case "IEP": symbol = "\uffe1.Ir";break;
            case "FRF": symbol = "F.F";break;
            case "ESP": symbol = "Pts";break;
            case "PTE": symbol = "ESC";break;
            case "ITL": symbol = "Lit";break;
            case "MTP": symbol = "\uffe1.M";break;
            case "ROL": symbol = "L";break;
            case "BGL": symbol = "Lev";break;
            case "ALL": symbol = "Af";break;
            case "GRD": symbol = "Dr";break;
            case "CAD": symbol = "Can.$";break;
            case "USD": symbol = "U.S.$";break;
            case "MXP": symbol = "Mex.$";break;
            case "GTQ": symbol = "Q";break;
            case "SVC": symbol = "\uffe0";break;
            case "HNL": symbol = "L";break;
            case "NIC": symbol = "CS";break;
            case "CRC": symbol = "\uffe0";break;
            case "PAB": symbol = "B";break;
            case "CUP": symbol = "Cu.Pes";break;
            case "BSD": symbol = "B.$";break;
            case "JMD": symbol = "$.J";break;
            case "HTG": symbol = "G";break;
            case "DOP": symbol = "R.D.$";break;
            case "TTD": symbol = "T.T.$";break;
            case "BBD": symbol = "BDS.$";break;
            case "COP": symbol = "Col.$";break;
            case "VEB": symbol = "B";break;
            case "GYD": symbol = "G.$";break;
            case "SRG": symbol = "S.FI";break;
            case "PES": symbol = "S/";break;
            case "ECS": symbol = "S/";break;
            case "BRC": symbol = "Gr.$";break;
            case "BOP": symbol = "NBol.P";break;
            case "CLP": symbol = "P";break;
            case "ARP": symbol = "Arg.P";break;
            case "PVG": symbol = "Guars";break;
            case "UYP": symbol = "N.$";break;
            case "EGP": symbol = "\uffe1E";break;
            case "LYD": symbol = "LD";break;
            case "SDP": symbol = "\uffe1S";break;
            case "TND": symbol = "TD";break;
            case "DZD": symbol = "AD";break;
            case "MAD": symbol = "DH";break;
            case "MRO": symbol = "UM";break;
            case "XOF": symbol = "C.F.A.F";break;
            case "GMD": symbol = "D.G";break;
            case "GWP": symbol = "PG";break;
            case "GNS": symbol = "GS";break;
            case "SLL": symbol = "Le";break;
            case "LRD": symbol = "Lib.$";break;
            case "GHC": symbol = "\uffe0";break;
            case "NGN": symbol = "N";break;
            case "XAF": symbol = "CFAF";break;
            case "GQE": symbol = "EK";break;
            case "ZAR": symbol = "R";break;
            case "DJF": symbol = "DJ.FS";break;
            case "SOS": symbol = "Sh.So";break;
            case "KES": symbol = "K.Sh";break;
            case "UGS": symbol = "U.Sh";break;
            case "TZS": symbol = "T.Sh";break;
            case "RWF": symbol = "RF";break;
            case "BIF": symbol = "F.Bu";break;
            case "ZRZ": symbol = "Z";break;
            case "ZMK": symbol = "KW";break;
            case "MCF": symbol = "F.Mg";break;
            case "SCR": symbol = "S.RP(S)";break;
            case "MUR": symbol = "Maur.Rp";break;
            case "ZWD": symbol = "FZIM.$";break;
            case "KMF": symbol = "Com.F";break;
            default: break;
        }
        return symbol;
    }

    //endregion

    private void response2Cocos(int apiId, String message){

    }

    private void response2CocosLua(int apiId, String message){

    }

    //region 生命周期整合接口

    public void onDestroy(){
        // Every lifecycle method here follows the same pattern. It does nothing before the first
        // registration, then calls each registered channel in HashMap order, which is unspecified.
        // onDestroy does not remove the channels, so they keep receiving calls afterwards.
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onDestroy();
            }
        }
    }

    /**
     * Resume, pause, start, restart and stop reach every channel, with no filtering by alias.
     */
    public void onResume(){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onResume();
            }
        }
    }

    public void onPause(){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onPause();
            }
        }
    }

    /**
     * The same Configuration object is passed to every channel.
     */
    public void onConfigurationChanged(Configuration newConfig){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onConfigurationChanged(newConfig);
            }
        }

    }

    public void onWindowFocusChanged(boolean hasFocus){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void onStart(){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onStart();
            }
        }
    }

    public void onRestart(){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onRestart();
            }
        }
    }

    public void onStop(){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onStop();
            }
        }
    }

    /**
     * Every channel sees the same Intent, so more than one may act on it.
     */
    public void onNewIntent(Intent intent){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onNewIntent(intent);
            }
        }

    }

    /**
     * All channels receive every result whatever its request code, so a code is not routed to a
     * single channel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * All channels write into the one outState Bundle, so their keys share a single namespace.
     */
    public void onSaveInstanceState(Bundle outState){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onSaveInstanceState(outState);
            }
        }

    }

    public void onRestoreInstanceState(Bundle savedInstanceState){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onRestoreInstanceState(savedInstanceState);
            }
        }

    }

    /**
     * Returns nothing, so no channel can report that it consumed the back press.
     */
    public void onBackPressed(){
        if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onBackPressed();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // The stored code starts at -1, which no request uses, so until checkPermission stores one
        // every result goes to the SDKs. A matching result is not forwarded to the SDKs.
        if(requestCode == this.curPermissionRequestCode) {
            // Results that match the stored code are handled here and are not sent to any channel.
            this.processRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if(this.curSDKList != null){
            for (Map.Entry<String, SDKBase> curSDK : this.curSDKList.entrySet()){
                curSDK.getValue().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    //endregion
}
