// Stand-in for Huawei's network SDK GrsApp (plain stand-in): the device brand.
package com.huawei.hms.framework.network.grs;

import android.os.Build;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getBrand(String separator) {
        return Build.BRAND;
    }
}
