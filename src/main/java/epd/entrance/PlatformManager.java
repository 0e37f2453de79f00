/*
 * Runs the platform layer a game calls to show a floating button, open the customer-service page,
 * fetch the player's member record, and pause, resume or end that session. startPlatform and
 * openCsFunction check the parameters, store them in the shared PlatformContext and call init. The
 * CDN callback from init then leads to the member request. For startPlatform, the member step
 * leads to the floating-button switch request, which fills the float item list and then requests
 * the config that finally opens the button or the customer-service page. The isStop flag links the
 * pause and resume calls to a floating view that is created later.
 */
package epd.entrance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunUIHelper;
import com.talnora.core.tools.EfunStringUtil;
import com.dalsafen.game.window.FloatingWindowManager;
import com.dalsafen.game.window.bean.FloatItemBean;
import com.dalsafen.game.window.listener.PopItemClickListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import epd.base.EfunBaseAsynCallback;
import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.cdn.CdnUtils;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared instance. All of its state sits in the context singleton and the few fields
 * below.
 */
public class PlatformManager {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PlatformManager instance;
    /**
     * Marker that openCsFunction puts into the caller's map. initplatformconfig reads it to open
     * the customer-service page instead of the floating button, and startPlatform removes it so
     * the stored parameters compare equal.
     */
    private static final String KEY_OPEN_CUSTOMER_SERVISE_PAGE = "OPEN_CUSTOMER_SERVISE_PAGE";
    private PlatformContext platformContext;  //平台上下文
    /**
     * Set by pauseAndStop and cleared by resume. openFloatButton reads it, so a view built by a
     * late callback while paused is stopped at once.
     */
    private boolean isStop = false;  //是否停止生命周期

    /**
     * Weak, so the manager does not keep the game's activity alive. getActivity returns null once
     * the activity is collected.
     */
    private WeakReference<Activity> mActivity = null;


    /**
     * Captures the context singleton once, so every method reads and writes the same platform
     * state.
     */
    private PlatformManager() {
        platformContext = PlatformContext.getInstance();
    }

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static PlatformManager getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new PlatformManager();
        return instance;
    }

    /**
     * 启动悬浮按钮
     *
     * @param activity 当前游戏页面的activity上下文
     * @param paramsMaps 传给平台的参数
     */
    public void startPlatform(final Activity activity, final HashMap<String, Object> paramsMaps) {
        PlatformLogUtil.logI("启动悬浮按钮");
        PlatformLogUtil.logI("参数：");
        PlatformLogUtil.logI(paramsMaps.toString());
        //当来自正常启动方法时，删除标志KEY，以保证参数一致校验
        paramsMaps.remove(KEY_OPEN_CUSTOMER_SERVISE_PAGE);

        // Stored before validation, so getActivity returns this activity even when the parameters
        // are then rejected.
        mActivity = new WeakReference<Activity>(activity);

        // Rejected parameters end here with only a log line; no callback or UI follows.
        if (platformContext.checkParamsLegal(activity, paramsMaps)) {
            // With unchanged parameters and the button up, nothing is re-fetched. The CDN is only
            // re-run when the URL map is empty or initUrl fails, and then with a null callback, so
            // the member and floating-button chain does not run again.
            if (platformContext.isSameParams(paramsMaps) && FloatingWindowManager.getInstance().isInitialized()) {

                //初始化失败可能原因为动态的域名集合为空，重新初始化CDN
                if (platformContext.getPlatUrlMaps().isEmpty() || !platformContext.initUrl(activity)) {
                    PlatformLogUtil.logI("动态域名集合为空，重新获取CDN域名");
                    initCDNConfig(activity, null);
                }
                PlatformLogUtil.logI("平台已经初始化并且没有传入参数没改变，跳过初始化过程");
                // A repeat start with the same parameters acts as a resume: isStop is cleared,
                // time statistics continue and the window restarts.
                resume(activity);
                return;
            }

            // A member left from an earlier start means the parameters changed, for example after
            // an account switch. The old session is torn down (statistics stopped, window
            // finished, member and info cleared) before the new info is stored.
            if (platformContext.getMember() != null) {
                destory(activity);
            }

            // Must come before init, because the CDN step reads the area, game code and URL map
            // from the context.
            platformContext.setInfo(activity, paramsMaps);
            // Each step starts only from the previous step's callback: CDN, then login timing,
            // then member, then the button switch, then config. So a step that does not call back
            // ends the whole chain.
            init(activity, new EfunBaseAsynCallback() {
                @Override
                public void callback() {

                    //开始通Log记录时间
                    startLoginTimeStastics(activity);

                    //初始化Member信息
                    initMemberInfo(activity, paramsMaps, new EfunBaseAsynCallback() {
                        @Override
                        public void callback() {
                            //Member之后才有platformconfig，所以悬浮按钮的初始化放在platformconfig之后
                            //初始化悬浮按钮
                            initFloatingButtonSwitch(activity, paramsMaps);
                        }
                    });

                }
            });
        } else {
            PlatformLogUtil.logI("平台传入非法参数，初始化失败");
        }
    }


    /**
     * Asks the platform server for the member of the parameters' account and role, as startPlatform
     * does but without the floating button; callback runs when the request ends (the member kept
     * only when it came) or at once with illegal parameters.
     */
    public void initMember(final Activity activity, final HashMap<String, Object> paramsMaps, final EfunBaseAsynCallback callback) {
        // Illegal parameters still trigger the callback at once, so the caller is not left
        // waiting. The context info is not updated.
        if (!platformContext.checkParamsLegal(activity, paramsMaps)) {
            callback.callback();
            return;
        }
        platformContext.setInfo(activity, paramsMaps);
        init(activity, new EfunBaseAsynCallback() {
            @Override
            public void callback() {
                // Calls the context request directly instead of the private initMemberInfo. The
                // member is always re-requested, even when one with the same uid is cached, and no
                // store address is set.
                platformContext.initMemberInfo(activity, new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Replaces any previous member with the parsed one. Unlike the private
                        // path, this does not check whether the activity is finishing.
                        platformContext.setMember(new Gson().fromJson(result, Member.class));
                        callback.callback();
                    }

                    @Override
                    public void onError() {
                        // On failure the previous member stays as it was, and the caller is still
                        // called back.
                        callback.callback();
                    }
                });
            }
        });
    }

    /**
     * 登录成功开始计时
     *
     * @param activity 上下文
     */
    private void startLoginTimeStastics(Activity activity) {
        PlatformLogUtil.logI("开始进行登录时长的统计");
        EfunLogUtil.efunToast(activity, "开始统计时长");

        //获取之前的登录时长（以前有登陆过但是没有记录的一次时长）
        long lastTime = CommonUtil.getLastOnlineTime(activity);
        PlatformLogUtil.logI("上次登录统计的时长：" + lastTime + "分");
        //开始此次计时
        CommonUtil.timeStartStatictics(activity);
        //账号为从数据库中获取的UID+REF+上次登录时长（比如我第一次登录 weixxxx 那么那次的UID 会被此刻记录下来，
        // 在我第二次登录  qqxxxxx 时候，我会以QQ登录，但是他的REF  应该显示的是  weixxxx的  ）
        //获取上次登录的UID
        String oldUid = EfunDatabase.getSimpleString(activity, "platform.db",
                "UID");
        if (EfunStringUtil.isEmpty(oldUid)) {
            oldUid = PlatformContext.getInstance().getUid();
        }

        PlatformLogUtil.logI("上次登录的UID-oldUid:" + oldUid);
        //将当前的UID保存到数据库中
        EfunDatabase.saveSimpleInfo(activity, "platform.db",
                "UID", PlatformContext.getInstance().getUid());
        // Builds "oldUid_lastTime_0-currentUid". For example, a stored "a1", lastTime 12 and
        // current "b2" give "a1_12_0-b2". A first login as "b2" with lastTime 0 gives "b2_0_0-b2".
        PlatformContext
                .getInstance()
                .setPlateFormOnline(
                        oldUid + "_" + lastTime + "_" + "0" + "-"
                                + PlatformContext.getInstance().getUid());
        PlatformLogUtil.logI("PlateFormOnline" + PlatformContext.getInstance().getPlateFormOnline(false));
    }

    /**
     * 获取网络信息，（获取手机信息）
     */
    private TelephonyManager tm;

    private void initNetworkConfig(Activity activity) {
        tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        PlatformContext.getInstance().setTm(tm);
        try {
            // The subscriber id is read only when READ_PHONE_STATE is granted. Any exception is
            // printed and leaves the net flag as it was.
            if (ActivityCompat
                    .checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PlatformContext.getInstance().setNetFlag(
                        tm.getSubscriberId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On Wi-Fi the flag is always overwritten with the fixed value, discarding any subscriber
        // id. Off Wi-Fi the fixed value is used only when no id was obtained.
        if (CommonUtil.isWifiActive(activity)) {
            PlatformContext.getInstance().setNetFlag("111111111");
        } else {
            if (EfunStringUtil.isEmpty(PlatformContext.getInstance()
                    .getNetFlag())) {
                PlatformContext.getInstance().setNetFlag("111111111");
            }
        }
    }

    /**
     * 请求Member信息
     */
    private void initMemberInfo(final Activity activity, final HashMap<String, Object> paramsMaps, final EfunBaseAsynCallback callback) {
        Member member = PlatformContext.getInstance().getMember();
        // A cached member whose uid equals the context's current uid is reused without a request.
        // A null callback is allowed on both paths.
        if (null != member && member.getUid() != null && member.getUid().equals(PlatformContext.getInstance().getUid())) {//Member已经初始化
            if (null != callback) {
                callback.callback();
            }
        } else {
            PlatformLogUtil.logI("member接口");
            PlatformContext.getInstance().initMemberInfo(activity, new EpdRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    PlatformLogUtil.logI("member信息请求成功 result = " + result);
                    // 解析用户信息
                    if (activity.isFinishing()) {
                        return;
                    }
                    Member member = new Gson().fromJson(result, Member.class);
                    platformContext.setMember(member);
                    // Runs after setMember, once the parsed member is in the context.
                    platformContext.setStoreAddress(activity);
                    if (null != callback) {
                        callback.callback();
                    }

                }

                // Failure only shows a toast. The callback is not called, so the floating-button
                // switch is never requested.
                @Override
                public void onError() {
                    if (!activity.isFinishing()) {
                        EfunLogUtil.efunToast(activity, "请求个人资料失败");
                    }
                }
            });
        }
    }

    /**
     * 初始化依赖平台配置信息，Member存在，所以在initMemberInfo之后
     */
    private void initplatformconfig(final Activity activity, final HashMap<String, Object> paramsMaps) {

        PlatformLogUtil.logI("config接口");

        PlatformContext.getInstance().initPlatformConfigs(activity, new EpdRequestCallback() {

            @Override
            public void onSuccess(String result) {
                if (activity.isFinishing()) {
                    return;
                }
                // Wraps the raw response as the value of the epdresquet key so that Gson fills
                // ConfigInfo's list. For example, a response "[...]" becomes "{epdresquet:[...]}".
                String data = "{epdresquet:" + result + "}";
                PlatformLogUtil.logI("Config配置请求成功 result = " + data);
                ConfigInfo configInfo = new Gson().fromJson(data, ConfigInfo.class);
                // An empty config keeps the one loaded before.
                if (configInfo.getEpdresquet() != null && !configInfo.getEpdresquet().isEmpty()) {
                    PlatformContext.getInstance().setConfigInfo(configInfo);
                }

                //判断FloatItemInfo和配置文件中的不一致的type,不一致要移除
                ArrayList<String> unknownTypes = new ArrayList<String>();
                // Collects item types not found by String.contains in the comma-joined list of
                // known types. For example, "cs" is found and kept, while "shop" is not found and
                // is marked for removal.
                for (int i = 0; i < platformContext
                        .getFloatItemInfos().size(); i++) {
                    if (!"cs,platformStore,person,community".contains(platformContext.getFloatItemInfos().get(i).getItemType()))
                        unknownTypes.add(platformContext.getFloatItemInfos()
                                .get(i).getItemType());
                }
                // Removes from the shared float item list each entry whose type was collected
                // above, so only known modules reach the button.
                if (unknownTypes.size() != 0) {
                    for (int i = 0; i < unknownTypes.size(); i++) {
                        for (int j = 0; j < platformContext.getFloatItemInfos()
                                .size(); j++) {
                            if (unknownTypes.get(i).equals(
                                    platformContext.getFloatItemInfos().get(j).getItemType())) {
                                platformContext.getFloatItemInfos().remove(j);
                            }
                        }
                    }
                }

                // An empty parsed config, with none loaded before, goes through the same onError
                // fallback that a failed request uses.
                if (0 == platformContext.getEpdResquet().size()) {
                    PlatformLogUtil.logI("Config配置请求失败，解析为空");
                    onError();
                }
                else if(Boolean.TRUE.equals(paramsMaps.get(KEY_OPEN_CUSTOMER_SERVISE_PAGE))) {
                    //打开客服页面
                    openCSFragment(activity, paramsMaps);
                }else {
                    //正常打开悬浮按钮
                    openFloatButton(activity, platformContext.getFloatItemInfos());

                }


            }

            // Runs on a failed request and also from onSuccess when the parsed config is empty.
            @Override
            public void onError() {
                PlatformLogUtil.logI("Config配置请求失败");
                // 1. 判断平台是否有历史配置
                if (null == platformContext.getConfigInfo()
                        || null == platformContext.getConfigInfo().getEpdresquet()
                        || platformContext.getConfigInfo().getEpdresquet().size() <= 0) {
                    // With no config loaded before, nothing opens, neither the button nor the
                    // customer-service page.
                    return;
                }

                // A stored config lets the same routing run as on success: the marker opens the
                // customer-service page, otherwise the button opens.
                if(Boolean.TRUE.equals(paramsMaps.get(KEY_OPEN_CUSTOMER_SERVISE_PAGE))) {

                    openCSFragment(activity, paramsMaps);

                }else {

                    //判断FloatItemInfo和配置文件中的不一致的type,不一致要移除
                    ArrayList<String> unknownTypes = new ArrayList<String>();
                    for (int i = 0; i < platformContext
                            .getFloatItemInfos().size(); i++) {
                        if (!"cs,platformStore,person,community".contains(platformContext.getFloatItemInfos().get(i).getItemType()))
                            unknownTypes.add(platformContext.getFloatItemInfos()
                                    .get(i).getItemType());
                    }
                    if (unknownTypes.size() != 0) {
                        for (int i = 0; i < unknownTypes.size(); i++) {
                            for (int j = 0; j < platformContext.getFloatItemInfos()
                                    .size(); j++) {
                                if (unknownTypes.get(i).equals(
                                        platformContext.getFloatItemInfos().get(j).getItemType())) {
                                    platformContext.getFloatItemInfos().remove(j);
                                }
                            }
                        }
                    }
                    openFloatButton(activity, platformContext.getFloatItemInfos());
                }
            }
        });
    }

    /**
     * 请求悬浮按钮的开关
     */
    private void initFloatingButtonSwitch(final Activity activity, final HashMap<String, Object> paramsMaps) {
        PlatformLogUtil.logI("请求悬浮按钮开关");
        platformContext.initFloatSwitch(activity, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                PlatformLogUtil.logI("悬浮按钮开关请求成功 result = " + result);
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Only code "1" continues. Any other code shows a toast, and the chain ends
                    // without a config request.
                    if (object.optString("code").equals("1")) {
                        PlatformLogUtil.logI("服务端悬浮按钮开关状态为开启");
                        // With code "1" but no buttons key, the item list is left untouched and no
                        // config is requested, so no button appears.
                        if (object.has("buttons")) {
                            JSONArray array = object.optJSONArray("buttons");
                            // Clears the old items and adds the server's in order. optString turns
                            // a missing type or name into an empty string.
                            platformContext.getFloatItemInfos().clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject floatItemObject = array.optJSONObject(i);
                                FloatItemBean itemInfo = new FloatItemBean();
                                itemInfo.setItemType(floatItemObject.optString("type"));
                                itemInfo.setItemName(floatItemObject.optString("name"));
                                platformContext.getFloatItemInfos().add(itemInfo);
                            }
                            // Config is requested only after the list is filled, because both
                            // config handlers filter and display this list.
                            initplatformconfig(activity, paramsMaps);
                        }
                    } else {
                        PlatformLogUtil.logI("服务端悬浮按钮开关状态为关闭");
                        EfunLogUtil.efunToast(activity, "服务端悬浮按钮开关状态为关闭");

                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; no button or toast follows.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                // A failed switch request only logs, and the chain stops here.
                PlatformLogUtil.logI("悬浮按钮开关请求失败");
            }
        });
    }

    /**
     * 初始化，包括获取CDN地址
     */
    private void init(final Activity activity, final EfunBaseAsynCallback callback) {
        //1 获取CDN的地址配置信息
        initCDNConfig(activity, callback);


        //2 获取当前网络信息
        initNetworkConfig(activity);
        //3 初始化图片加载config
        initImageLoader(activity);
        // 4 初始化跟踪信息
        TrackingUtils.init(activity);
    }

    /**
     * 初始化CDN地址
     *
     * @param activity 上下文
     * @param callback 初始化后的回调
     */
    private void initCDNConfig(final Activity activity, final EfunBaseAsynCallback callback) {
        // Passes the context's URL map along with its area and game code. The callback then
        // rebuilds the URLs through initUrl and goes on to the next step even when that fails,
        // after a toast.
        CdnUtils.init(activity, platformContext.getPlatUrlMaps(), platformContext.getArea(),
                platformContext.getGameCode(), new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        PlatformLogUtil.logI("当前默认的url列表：");
                        // A finishing activity skips initUrl and the callback, so nothing further
                        // in the chain runs.
                        if (activity.isFinishing()) {
                            return;
                        }
                        PlatformLogUtil.logI(platformContext.getPlatUrlMaps().toString());
                        if (platformContext.initUrl(activity)) {
                            PlatformLogUtil.logI("动态域名的url列表：");
                            PlatformLogUtil.logI(platformContext.getPlatUrlMaps().toString());
                        } else {
                            EfunLogUtil.efunToast(activity, "下载不到CDN资源，请检查相关配置。");
                        }
                        if (null != callback) {
                            callback.callback();
                        }

                    }
                });
    }

    /**
     * 客服接口
     * @param activity 上下文
     * @param params 参数
     */
    public void openCsFunction(final Activity activity, final HashMap<String, Object> params){
        PlatformLogUtil.logI("游戏调用打开客服页面接口");
        // A null map returns without any callback or UI.
        if(null == params) {
            PlatformLogUtil.logI("参数列表为空");
            return;
        }
        PlatformLogUtil.logI("参数：");
        PlatformLogUtil.logI(params.toString());
        // Updates the weak activity reference before validation, as startPlatform does.
        mActivity = new WeakReference<Activity>(activity);
        //加入标志KEY，表示来自打开客服页面的调用
        params.put(KEY_OPEN_CUSTOMER_SERVISE_PAGE, true);

        // Unlike startPlatform, this path does not compare parameters, tear down an old session or
        // start login timing.
        if (platformContext.checkParamsLegal(activity, params)) {
            platformContext.setInfo(activity, params);

            init(activity, new EfunBaseAsynCallback() {
                @Override
                public void callback() {
                    //初始化Member信息

                    initMemberInfo(activity, params, new EfunBaseAsynCallback() {
                        @Override
                        public void callback() {
                            // With no config loaded yet, the config request runs and its handlers
                            // open the page through the marker. Otherwise the page opens directly,
                            // even when the stored list is empty.
                            if (null == platformContext.getConfigInfo()
                                    || null == platformContext.getConfigInfo().getEpdresquet()){
                                initplatformconfig(activity, params);
                            } else {
                                openCSFragment(activity, params);
                            }
                        }
                    });
                }
            });

        } else {
            PlatformLogUtil.logI("平台传入非法参数，初始化失败");
        }

    }

    /**
     * 打开客服页面
     *
     * @param activity 当前游戏页面的activity上下文
     * @param params 传给平台的参数
     */
    private void openCSFragment(Activity activity, HashMap<String, Object> params) {
        // The params argument is not read. The page is chosen only by the "Module_CS" key in the
        // bundle sent under "Intent_Bundle_Data".
        PlatformLogUtil.logI("打开客服页面");
        Bundle data = new Bundle();
        Intent intent = new Intent();
        data.putString("Intent_Module", "Module_CS");
        intent.putExtra("Intent_Bundle_Data", data);
        intent.setClass(activity, FragmentContainerActivity.class);
        activity.startActivity(intent);
    }
    /**
     * 打开悬浮按钮
     *
     * @param act            上下文
     * @param floatItemBeans 悬浮按钮子项列表
     */
    private void openFloatButton(final Activity act, ArrayList<FloatItemBean> floatItemBeans) {
        // Items and area are given to the window manager before the view is built from them.
        FloatingWindowManager.getInstance().setFloatItems(floatItemBeans);

        FloatingWindowManager.getInstance().setArea(
                platformContext.getArea());

        EfunUIHelper inStance = EfunUIHelper.getInstance(act);
        // 设置悬浮按钮的X坐标和Y坐标和宽高
        float floatBtnHeightRatio = platformContext.getFloatBtnHeightRatio();
        int floatBtnPxWidth = platformContext.getFloatBtnPxWidth();
        int pointY = 0;
        // A ratio of -1, or any value outside the open range 0 to 1, centres the button
        // vertically. On a 1920 px tall screen, ratio 0.25 gives 480 and ratio 1.5 gives 960.
        if (floatBtnHeightRatio == -1) {
            pointY = inStance.getPxHeight() / 2; //Y轴中间
        } else if (floatBtnHeightRatio > 0 && floatBtnHeightRatio < 1) {
            pointY = (int) ((inStance.getPxHeight()) * floatBtnHeightRatio);
        } else {
            pointY = inStance.getPxHeight() / 2;
        }

        PlatformLogUtil.logI("pointY:" + pointY);
        FloatingWindowManager.getInstance().initFloatingView(act, floatBtnPxWidth, pointY, new PopItemClickListener() {
            @Override
            public void itemClicked(FloatItemBean bean, View popView) {
                // Maps each known type to a tracking event and a module key for the container
                // activity.
                if (null != bean) {
                    PlatformLogUtil.logI("点击事件:" + bean.getItemType());
                    //点击悬浮按钮子项打开相关模块
                    Bundle data = new Bundle();
                    Intent intent = new Intent();
                    if (bean.getItemType().equals("community")) {
                        TrackingUtils.track("社区", "【社区】总点击", platformContext.getGameCode());
                        data.putString("Intent_Module", "Module_Community");

                    } else if (bean.getItemType().equals("cs")) {
                        TrackingUtils.track("客服", "【客服】总点击", platformContext.getGameCode());
                        data.putString("Intent_Module", "Module_CS");

                    } else if (bean.getItemType().equals("platformStore")) {
                        TrackingUtils.track("储值", "【储值】总点击", platformContext.getGameCode());
                        data.putString("Intent_Module", "Module_Recharge");

                    } else if (bean.getItemType().equals("person")) {
                        TrackingUtils.track("我的", "【我的】总点击", platformContext.getGameCode());
                        data.putString("Intent_Module", "Module_Person");
                    }
                    {
                        act.getWindowManager().removeViewImmediate(popView);
                        intent.putExtra("Intent_Bundle_Data", data);
                        intent.setClass(act, FragmentContainerActivity.class);
                        act.startActivity(intent);
                    }
                } else {
                    PlatformLogUtil.logI("获取的悬浮按钮模块为空");
                }
            }
        });
        // Stops the view just built when a pause arrived while the async chain was still running.
        if (isStop) {
            FloatingWindowManager.getInstance().windowManagerStop();
        }
    }

    /**
     * 初始化图片加载config
     */
    private void initImageLoader(Context context) {
        // Loads with thread priority NORM_PRIORITY - 2 (3), LIFO order so the newest requests are
        // served first, and a 50 MB disk cache with MD5-named files. The ImageLoader singleton is
        // initialized on every init run.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    public Activity getActivity(){
        // Returns null when no activity was ever set or the activity has been collected.
        return mActivity == null ? null : mActivity.get();
    }

    //游戏自己调用结束
    public void destory(Context context) {
        // Tears down in order: tracking, time statistics, the stored login timestamp, the window,
        // then the member and the context info.
        PlatformLogUtil.logI("销毁悬浮按钮");
        TrackingUtils.destory();
        PlatformLogUtil.logI("停止统计时长");
        EfunLogUtil.efunToast(context, "停止统计时长");
        CommonUtil.timeStopStatistics(context);

        //将数据库里的还原为空
        EfunDatabase.saveSimpleInfo(context, "platform.db",
                "LOGIN_TIMESTAMP",
                "");
        FloatingWindowManager.getInstance().windowManagerFinish();
        //移除Member信息
        platformContext.setMember(null);
        platformContext.clearInfo();
    }

    // 暂停统计时长并隐藏悬浮按钮
    public void pauseAndStop(Context context) {
        // Set before stopping, so a floating view created later by a pending callback is stopped
        // as well.
        isStop = true;
        PlatformLogUtil.logI("暂停统计时长");
        EfunLogUtil.efunToast(context, "暂停统计时长");
        CommonUtil.timeStopStatistics(context);
        FloatingWindowManager.getInstance().windowManagerStop();
    }

    // 恢复统计时长并重新显示悬浮按钮
    public void resume(Context context) {
        isStop = false;
        PlatformLogUtil.logI("恢复统计时长");
        EfunLogUtil.efunToast(context, "恢复统计时长");
        CommonUtil.timeContinueStatistics(context);
        // Restarts the window with the global resource context, not the context passed in.
        FloatingWindowManager.getInstance().windowManagerRestart(EfunResConfiguration.mContext);
    }

    private void dialog() {
        // Asks whether to hide the floating button. Cancel, or dismissing the dialog, restarts the
        // window. Confirm records a tracking event and finishes the window. Texts are looked up by
        // resource name through the global context.
        new AlertDialog.Builder(EfunResConfiguration.mContext).setCancelable(true)
                .setMessage(EfunResourceUtil.findStringIdByName(EfunResConfiguration.mContext, "epd_float_hint_hide"))
                .setNegativeButton(EfunResourceUtil.findStringIdByName(EfunResConfiguration.mContext, "epd_float_hint_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FloatingWindowManager.getInstance().windowManagerRestart(EfunResConfiguration.mContext);
                    }
                })
                .setPositiveButton(EfunResourceUtil.findStringIdByName(EfunResConfiguration.mContext, "epd_float_hint_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TrackingUtils.track("点击悬浮按钮", "隐藏icon", platformContext.getGameCode());


                        FloatingWindowManager.getInstance().windowManagerFinish();

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        FloatingWindowManager.getInstance().windowManagerRestart(EfunResConfiguration.mContext);
                    }
                })
                .show();
    }
}
