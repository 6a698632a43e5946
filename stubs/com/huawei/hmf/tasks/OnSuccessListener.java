// Stand-in for Huawei's task API (device ML service, not rebuilt).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
