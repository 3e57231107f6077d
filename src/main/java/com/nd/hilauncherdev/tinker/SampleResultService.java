package com.nd.hilauncherdev.tinker;

import com.tencent.tinker.lib.service.AbstractResultService;

/**
 * Tinker's result service: keeps how applying the last patch went (0 applied, 1 failed, with the
 * failure's message), which the launcher reports at its next start.
 */
public class SampleResultService extends AbstractResultService {

    @Override
    public void onPatchResult(com.tencent.tinker.lib.service.PatchResult result) {
        if (result == null) {
            return;
        }
        PatchResult.save(this, result.isSuccess ? 0 : 1,
                result.e == null ? "" : String.valueOf(result.e.getMessage()));
    }
}
