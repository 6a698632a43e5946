// Stand-in for Huawei's task API (device ML service, not rebuilt).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
