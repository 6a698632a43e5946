package com.huawei.hms.mlsdk.mlvision;

public class a_2 {
    public static StringBuilder a(String str) {
        return android.support.v4.media.e_2.c(str);
    }
}
