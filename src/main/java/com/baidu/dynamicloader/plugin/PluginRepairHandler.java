/*
 * Runs repair feedback on the given looper's thread. Message 1 shows the start toast. Message 2
 * carries the result in obj, shows a success toast only when it is true, and in both cases queues
 * message 4 two seconds later, which kills the current process. Message 3 asks for a redownload.
 */
package com.baidu.dynamicloader.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.baidu.dynamicloader.R;

public class PluginRepairHandler extends Handler {

    private Context context;

    public PluginRepairHandler(Context context, Looper looper) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 开始修复
                Toast.makeText(context, R.string.plugin_repair, Toast.LENGTH_SHORT).show();
                break;
            case 2: // 修复结束，稍后重启
                // msg.obj must be a non-null Boolean, or the cast and unboxing throw.
                boolean isSuc = (Boolean) msg.obj;
                if (isSuc) {
                    Toast.makeText(context, R.string.plugin_repair_suc, Toast.LENGTH_LONG).show();
                }
                sendEmptyMessageDelayed(4, 2000);
                break;
            case 4: // 结束当前进程
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case 3: // 需要重新下载
                Toast.makeText(context, R.string.plugin_repair_redownload, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
