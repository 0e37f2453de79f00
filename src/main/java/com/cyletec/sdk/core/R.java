package com.cyletec.sdk.core;

public final class R {
    public static final class string {
        public static final int app_name = 0x7F0C0016;
    }

    public static final class xml {
        public static final int network_security_config = 0x7F0F0001;
    }
}
