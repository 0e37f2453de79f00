package com.cyletec.sdk.bootstrap.unity;

public final class R {
    public static final class drawable {
        public static final int app_banner = 0x7F060000;
        public static final int efun_pushnotification = 0x7F060049;
    }

    public static final class mipmap {
        public static final int app_icon = 0x7F0B0000;
        public static final int app_icon_background = 0x7F0B0001;
        public static final int app_icon_foreground = 0x7F0B0002;
        public static final int efun_pushnotification = 0x7F0B0003;
    }

    public static final class string {
        public static final int app_name = 0x7F0C0016;
    }

    public static final class style {
        public static final int UnityThemeSelector = 0x7F0D001A;
    }

    public static final class xml {
        public static final int network_security_config = 0x7F0F0001;
        public static final int sdk = 0x7F0F0002;
    }
}
