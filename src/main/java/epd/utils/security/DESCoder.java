package epd.utils.security;

import android.content.Context;

/**
 * Would decrypt the store key that the platform keeps encrypted in its resources. The key is the
 * product's hidden secret and is not decoded here: no key is given (""), so the store's sign is
 * made without one.
 */
public class DESCoder {

    public static String deCode(Context context, String cipherText) {
        return "";
    }
}
