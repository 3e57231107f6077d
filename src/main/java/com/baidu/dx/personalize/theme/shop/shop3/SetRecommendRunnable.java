package com.baidu.dx.personalize.theme.shop.shop3;

import java.util.List;

class SetRecommendRunnable implements Runnable {
    
    final LoadRecommendRunnable task;
    private final List recommends;
    
    SetRecommendRunnable(LoadRecommendRunnable task, List recommends) {
        this.task = task;
        this.recommends = recommends;
    }
    
    @Override
    public void run() {
        // Binding is skipped if recommendList is null by the time this posted task runs.
        if (task.recommendPage.recommendList != null) {
            task.recommendPage.recommendAdapter.setData(recommends);
        }
    }
    
}
