package epd.event.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import epd.base.BaseFragment;
import epd.config.PlatformContext;
import epd.config.constant.CommonConstants;
import epd.event.bean.BaseEventEntity;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;

/**
 * Platform events: each is posted with the player's game, role and login to the log server
 * (event_upload.shtml), the event's name as "event".
 */
public class PlatformEventUtil {

    /** The config id of the module a page shows, null for a page outside the config. */
    public static String getModuleIdWithBundle(Fragment fragment) {
        return fragment instanceof BaseFragment ? ((BaseFragment) fragment).getTypeId() : null;
    }

    public static void fillBaseEventInfo(Context context, BaseEventEntity entity) {
        PlatformContext platformContext = PlatformContext.getInstance();
        entity.getFields().put("uid", platformContext.getUid());
        entity.getFields().put("gameCode", platformContext.getGameCode());
        entity.getFields().put("serverCode", platformContext.getServerCode());
        entity.getFields().put("roleId", platformContext.getRoleId());
        entity.getFields().put("platform", platformContext.getArea());
        entity.getFields().put("language", platformContext.getLanguage());
    }

    public static void uploadPlatformEvent(Context context, String eventName, BaseEventEntity entity) {
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get(CommonConstants.CdnUrl.LOG_PREFERRED_URL) + "event_upload.shtml")
                .params("event", eventName).params(entity.getFields()).build(), context, EpdRequestClient.EnumRequest.POST).execute();
    }
}
