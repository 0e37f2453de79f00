/*
 * Push-feature entry point the game calls. Each instance method logs first. Most then return early
 * when there is no Firebase token, with false for the boolean queries. Each one then builds an
 * entity and hands it to one of the switch, group, guild, user-push, local-push or init
 * implementations. Login drops the default language topic the first time, logs out the old push
 * state when the user changes, and then registers the login. Login-role does the same registration
 * for a role. A private preferences file remembers that the default topic was dropped, and app
 * metadata decides whether local push starts from boot or from app start.
 */
package com.talnora.google;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.base.EfunFirebaseLanguageTools;
import com.talnora.google.grouppush.EfunGroupEntity;
import com.talnora.google.grouppush.EfunGroupImpl;
import com.talnora.google.groupswitch.EfunGroupswitchEntity;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;
import com.talnora.google.guildpush.EfunGuildEntity;
import com.talnora.google.guildpush.EfunGuildImpl;
import com.talnora.google.init.EfunInitImpl;
import com.talnora.google.language.EfunLanguageEntity;
import com.talnora.google.language.EfunLanguageImpl;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.google.localpush.EfunLocalPushImpl;
import com.talnora.google.localpush.EfunLocalReceiver;
import com.talnora.google.userpush.EfunUserpushImpl;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * EFUN Firebase 管理类
 */
public class EfunFirebaseManager {

    /**服务创建*/
    public void onCreate(Context context, Bundle savedInstanceState){
        Log.i(TAG,"firebase推送系统：onCreate");
        // When getAllowDeviceRestar returns false (only when the metadata mode is "app"), the app
        // start itself sends the start broadcast. setPackage keeps that broadcast inside this app.
        if(!getAllowDeviceRestar(context)){
            //不允许开机自启时，发送应用启动广播
            Intent intent = new Intent(context,
                    EfunLocalReceiver.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("android.intent.push.appstart");
            context.sendBroadcast(intent);
        }


    }




    public void onNewIntent(Context context,Intent intent){
        Log.i(TAG,"firebase推送系统：onNewIntent");
    }




    /**
     * 切换语言
     * @param context
     * @param userId
     */
    public void efunChangeLanguage(Context context,String userId){
        // The language is read once for the log and again for the entity.
        Log.i(TAG,"firebase推送系统：efunChangeLanguage："+EfunFirebaseLanguageTools.efunLagFirebaseLanguage(context));

        EfunLanguageImpl efunLanguageImpl = new EfunLanguageImpl();
        efunLanguageImpl.changeLanguage(context,new EfunLanguageEntity.Builder().
                setLanguage(EfunFirebaseLanguageTools.efunLagFirebaseLanguage(context)).
                setUserId(userId).
                build());

    }





    /**
     * 登出
     * @param context
     */
    public void efunLogout(Context context){
        Log.i(TAG,"firebase推送系统：efunLogout");

        // Without a token nothing is cleared, and the stored push state stays as it is.
        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return;
        }

        // 清除通知开关
        EfunGroupswitchImpl efunGroupswitchImpl = new EfunGroupswitchImpl();
        // 清除推送群消息
        EfunGroupImpl efunGroupImpl = new EfunGroupImpl();
        // 清除公会推送
        EfunGuildImpl efunGuildImpl = new EfunGuildImpl();
        // 清除用户推送
        EfunUserpushImpl efunUserpushImpl = new EfunUserpushImpl();
        // 清除本地推送
        EfunLocalPushImpl efunLocalPushImpl = new EfunLocalPushImpl();

        // All five implementations are cleared with a null entity, in this fixed order.
        efunGroupswitchImpl.loginOut(context,null);
        efunGroupImpl.loginOut(context,null);
        efunGuildImpl.loginOut(context,null);
        efunUserpushImpl.loginOut(context,null);
        efunLocalPushImpl.loginOut(context,null);
    }


    /**
     * 登陆
     * @param userId  efun id
     */
    public void efunLogin(final Context context, final String userId,final String store){
        Log.i(TAG,"firebase推送系统：efunLogin()  store:"+store);



        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return;
        }

        /*************首次登陆时取消关注默认topic**************/
        String topic = getLocalCache(context,LOCAL_DB_NAME,Local_Firebase_Topic);
        // An empty value means this is the first login since install. The default topic that the
        // token service subscribed to is dropped, and its name is saved so later logins skip this
        // step. If the unsubscribe throws, nothing is saved and the step is tried again on the
        // next login.
        if(topic==null||"".equals(topic)){
            try {
                String topic_name = EfunFirebaseInstanceIDService.getLocalTopicName(context);
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic_name);
                saveLocalCache(context, LOCAL_DB_NAME, Local_Firebase_Topic, topic_name);
            }catch (Exception e){

            }catch (Error e){

            }
        }



        EfunGroupswitchImpl efunGroupswitchImpl = new EfunGroupswitchImpl();


        /**判断用户是否更换，如果更换的话，登出操作*/
        if(!efunGroupswitchImpl.isSameUser(context,userId)){
            EfunLogUtil.logI("两次登陆账号不同");
            efunLogout(context);
        }else{
            EfunLogUtil.logI("两次登陆账号相同");

        }



        /************************/

        final String token = EfunFirebaseInstanceIDService.getFirebaseToken(context);
        // hasToken passed above, but the token is fetched again. getFirebaseToken returns null if
        // Firebase throws.
        if(token==null||"".equals(token)){
            // hasToken passed above, but getFirebaseToken turns a Firebase failure into null, so
            // the login is not registered in that case.
            return;
        }



        EfunInitImpl efunInitImpl = new EfunInitImpl();
        // The init implementation builds the login bean from the user id and store, then registers
        // it.
        efunInitImpl.initLogin(context, efunInitImpl.createLoginBean(context, userId, store));










    }

    /**
     * 登录角色
     * @param userId
     */
    public void efunLoginRole(final Context context, final String userId,String serverCode,String roleId){
        Log.i(TAG,"firebase推送系统：efunLoginRole() ");

        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return;
        }


        //初始化数据
        EfunLocalPushEntity efunLocalPushEntity = new EfunLocalPushEntity.BuilderDelayedPush("")//没有用到的数据类
                .setUserId(userId)
                .setRoleId(roleId)
                .setServerCode(serverCode)
                .build();
        // Local push receives the user, role and server code before the second token fetch, so
        // this step still runs when that fetch returns null.
        new EfunLocalPushImpl().loginIn(context, efunLocalPushEntity);



        final String token = EfunFirebaseInstanceIDService.getFirebaseToken(context);
        if(token==null||"".equals(token)){
            return;
        }



        EfunInitImpl efunInitImpl = new EfunInitImpl();
        // The role is registered through the guild init path, using a bean built from the user,
        // server code and role.
        efunInitImpl.initGuild(context, efunInitImpl.createLoginRoleBean(context, userId, serverCode, roleId));



    }



    /**
     * 推送开关 初始化公会
     * @param userId
     */
    public boolean efunGuildInit(Context context,String userId,String serverCode, String roleId, String guildId){
        Log.i(TAG,"firebase推送系统：efunGuildInit() ");
        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return false;
        }


        //初始化数据
        EfunGuildEntity efunNoticeEntity = new EfunGuildEntity.Builder()
                .setUserId(userId)
                .setRoleId(roleId)
                .setServerCode(serverCode)
                .setGuildId(guildId)
                .build();
        // The result comes only from hasInit for the context.
        return new EfunGuildImpl().hasInit(context);

    }


    /**
     * 推送开关 获取公会是否开放
     * @param userId
     */
    public boolean efunGuildGetState(Context context,String userId,String serverCode, String roleId, String guildId){
        Log.i(TAG,"firebase推送系统：efunGuildGetState() ");
        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return false;
        }


        //初始化数据
        EfunGuildEntity efunNoticeEntity = new EfunGuildEntity.Builder()
                .setUserId(userId)
                .setServerCode(serverCode)
                .setRoleId(roleId)
                .setGuildId(guildId)
                .build();
        EfunGuildImpl efunGuildImpl = new EfunGuildImpl();
        // Returns false when there is no token; otherwise it returns the guild implementation's
        // stored state for this user, server, role and guild.
        return efunGuildImpl.getGuildNoticeState(context, efunNoticeEntity);


    }


    /**
     * 重置公会推送设置
     * @param context
     * @param userId
     * @param guildState 是否加入公会
     * @param state
     */
    public void efunGuildResetState(Context context,String userId,String serverCode,String roleId,String guildId, boolean guildState,boolean state, EfunFirebaseCallback callback){
        Log.i(TAG,"firebase推送系统：efunGuildResetState() ");
        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return;
        }

        EfunGuildEntity.Builder builder = new EfunGuildEntity.Builder()
                .setUserId(userId)
                .setServerCode(serverCode)
                .setRoleId(roleId)
                .setGuildId(guildId)
                .setGuildState(guildState)
                .setCallback(callback);

        EfunGuildEntity efunGuildEntity = builder.build();

        EfunGuildImpl efunGuildImpl = new EfunGuildImpl();
        // The guild membership flag travels in the entity, while the on/off state is a separate
        // argument. On the early return above, the callback is never handed on.
        efunGuildImpl.setGuildNoticeState(context, efunGuildEntity, state);

    }

    /**
     * 推送开关 获取设置状态
     */
    public boolean efunNoticeGetState(Context context){
        Log.i(TAG,"firebase推送系统：efunNoticeGetState() ");
        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return false;
        }



        EfunGroupswitchImpl efunGroupswitchImpl = new EfunGroupswitchImpl();
        return efunGroupswitchImpl.getNoticeState(context);

    }

    /**
     * 推送开关 重制推送状态
     * @param userId
     */
    public void efunNoticeResetState(Context context,String userId,boolean state, EfunFirebaseCallback callback){
        Log.i(TAG,"firebase推送系统：efunNoticeResetState() ");

        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return;
        }


        // The switch state and callback go into the entity. As with the guild reset, a missing
        // token means the callback is never handed on.
        EfunGroupswitchEntity.Builder builder = new EfunGroupswitchEntity.Builder()
                .setUserId(userId)
                .setSwitchOnOrOff(state)
                .setCallback(callback);
        EfunGroupswitchEntity efunGroupswitchEntity = builder.build();
        EfunGroupswitchImpl efunGroupswitchImpl = new EfunGroupswitchImpl();
        efunGroupswitchImpl.setNoticeState(context, efunGroupswitchEntity);




    }

    /**
     * 关注群消息
     * @param topicName
     */
    public void efunGroupJoin(Context context,String userId,String serverCode,String roleId,String topicName){
        Log.i(TAG,"firebase推送系统：efunGroupJoin() "+"topicName:"+topicName);


        if(!EfunFirebaseInstanceIDService.hasToken(context)){
            //还没有获取到firebase token
            return;
        }


        EfunGroupEntity.Builder builder = new EfunGroupEntity.Builder()
                .setUserId(userId)//接收谁的逻辑
                .setServerCode(serverCode)
                .setRoleId(roleId)
                .setTopic(topicName)
                .setLanguage(EfunFirebaseLanguageTools.efunLagFirebaseLanguage(context));

        EfunGroupEntity efunGroupEntity = builder.build();
        new EfunGroupImpl().joinGroup(context, efunGroupEntity);
    }




    /**
     * 发送本地通知
     * @param efunLocalPushEntity
     */
    public void efunLocalNoticeSendMessage(Context context,EfunLocalPushEntity efunLocalPushEntity){
        Log.i(TAG,"firebase推送系统：efunLocalNoticeSendMessage() ");
        // The local notice methods skip the token check, so they work without Firebase.
        EfunLocalPushImpl efunLocalPushImpl = new EfunLocalPushImpl();
        efunLocalPushImpl.push(context, efunLocalPushEntity);

    }

    /**
     * 检查指定推送是否存在
     * @param efunLocalPushEntity
     * @return 是否存在
     */
    public boolean efunLocalNoticeCheckByKey(Context context,EfunLocalPushEntity efunLocalPushEntity){
        Log.i(TAG,"firebase推送系统：efunLocalNoticeCheckByKey() ");
        EfunLocalPushImpl efunLocalPushImpl = new EfunLocalPushImpl();
        // Only the entity's key is used for the lookup.
        return efunLocalPushImpl.hasKey(context, efunLocalPushEntity.getKey());

    }

    /**
     * 根据key删除推送
     * @param efunLocalPushEntity
     */
    public void efunLocalNoticeRemoveByKey(Context context,EfunLocalPushEntity efunLocalPushEntity){
        Log.i(TAG,"firebase推送系统：efunLocalNoticeRemoveByKey() ");
        EfunLocalPushImpl efunLocalPushImpl = new EfunLocalPushImpl();
        // Removal is by key only; the other fields of the entity are ignored.
        efunLocalPushImpl.destroyNoticeByKey(context,efunLocalPushEntity.getKey(),true);
    }


    /****************************************通用方法************************************************************/
    private static final String LOCAL_DB_NAME = "local_chach";
    private static final String Local_Firebase_Topic = "local_key";

    private static void saveLocalCache(Context context,String dbName,String key,String value){
        SharedPreferences sp = context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getLocalCache(Context context,String dbName,String key){
        SharedPreferences sp = context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    private static final String TAG = "efun";

    /**
     * Only the mode "app" gives false, and "device" gives true. An absent key, any other value, a
     * missing package, or a null metadata bundle all give true; the null bundle throws inside the
     * try, and the Throwable catch returns true.
     */
    public static boolean getAllowDeviceRestar(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String  mode = metaData.getString("efun_localpush_mode");

            if("app".equals(mode)){
                return false;
            }else if("device".equals(mode)){

                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            Log.e(TAG,"error:"+e.getMessage());
            return true;

        }catch (Throwable e){
            return true;
        }
        return true;
    }
}
