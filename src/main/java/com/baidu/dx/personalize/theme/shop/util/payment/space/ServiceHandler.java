/*
 * Runs on the service's thread and turns the worker's message codes into actions. Code 100 carries
 * an array holding the URL and the ThemeInfo and starts the download, 101 stops the service, and
 * 102 shows an error toast.
 */
package com.baidu.dx.personalize.theme.shop.util.payment.space;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

class ServiceHandler extends Handler {

    final LittlePayService service;

    ServiceHandler(LittlePayService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // 100: 下载地址已获取; 101: 队列处理完毕后停止; 102: 下载地址错误
        switch (msg.what) {
            case 100:
                // The URL-then-theme order matches the array WorkerThread builds, and these casts
                // depend on it.
                Object[] objs = (Object[]) msg.obj;
                String url = (String) objs[0];
                ThemeInfo theme = (ThemeInfo) objs[1];
                service.startDownload(url, theme);
                break;
            case 101:
                service.stopSelf();
                break;
            case 102:
                Toast.makeText(service.getApplicationContext(), "下载地址错误", Toast.LENGTH_LONG).show();
                break;
        }
    }

}
