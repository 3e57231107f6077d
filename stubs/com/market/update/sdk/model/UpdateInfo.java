// Stand-in for the market update SDK's update record (closed SDK): sizes in bytes of the full apk and of the patch.
package com.market.update.sdk.model;

public class UpdateInfo {
    private float apkSize;
    private float patchSize;

    public UpdateInfo(float apkSize, float patchSize) {
        this.apkSize = apkSize;
        this.patchSize = patchSize;
    }

    public float getApkSize() {
        return apkSize;
    }

    public float getPatchSize() {
        return patchSize;
    }
}
