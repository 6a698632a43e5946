/*
 * Passes the call to android.support.v4.media.StringBuilders.startingWith.
 */
package com.huawei.hms.mlsdk.mlvision;

public class StringBuilders {
    public static StringBuilder startingWith(String str) {
        return android.support.v4.media.StringBuilders.startingWith(str);
    }
}
