// Stand-in for Tencent Tinker's (an Android aar this jar build can't use) patch result: how applying a patch went.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public Throwable e;
}
