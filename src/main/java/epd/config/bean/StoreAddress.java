package epd.config.bean;

import java.util.LinkedHashMap;

/**
 * What the platform store (payForward_toPayByPlatform.shtml) is opened with: the game, the role,
 * the login and the device, signed.
 */
public class StoreAddress {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public StoreAddress(String gameCode, String serverCode, String roleLevel, String roleId, String creditId,
                        String uid, String roleName, String fromType, String channel, String payFrom,
                        String timestamp, String sign, String remark, String language, String simOperator,
                        String mac, String deviceType, String packageVersion) {
        params.put("gameCode", gameCode);
        params.put("serverCode", serverCode);
        params.put("roleLevel", roleLevel);
        params.put("roleId", roleId);
        params.put("creditId", creditId);
        params.put("uid", uid);
        params.put("roleName", roleName);
        params.put("fromType", fromType);
        params.put("channel", channel);
        params.put("payFrom", payFrom);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("remark", remark);
        params.put("language", language);
        params.put("simOperator", simOperator);
        params.put("mac", mac);
        params.put("deviceType", deviceType);
        params.put("packageVersion", packageVersion);
    }

    /** The store's request parameters, by name. */
    public LinkedHashMap<String, String> toParams() {
        return params;
    }
}
