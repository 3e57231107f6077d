/*
 * Background loop that drains the service's task queue, turns each task's theme id into a download
 * address and posts the outcome to the service handler. Starting services and showing toasts
 * happen on the handler's thread, not here. The loop ends when running is cleared, or when a stop
 * request finds the queue empty, in which case it first posts code 101.
 */
package com.baidu.dx.personalize.theme.shop.util.payment.space;

import android.os.Message;

import com.baidu.dx.personalize.theme.shop.shop3.data.DownloadBroadcaster;

class WorkerThread extends Thread {

    final LittlePayService service;

    WorkerThread(LittlePayService service) {
        this.service = service;
    }

    public void run() {
        while (service.running) {
            // 收到停止请求且队列已空时结束服务
            if (service.stopRequested && service.taskQueue.size() == 0) {
                service.handler.obtainMessage(101).sendToTarget();
                return;
            }
            try {
                // take waits until a task is queued, so the stop check above runs again only after
                // a task has been handled.
                LittlePayService.DownloadTask task = (LittlePayService.DownloadTask) service.taskQueue.take();

                if (task != null && task.retries < 2) {
                    try {
                        // Counted before the lookup so a task that throws still uses up an
                        // attempt.
                        task.retries++;
                        // Any exception from the lookup or from parsing its JSON is printed and
                        // the task is dropped without a message.
                        String url = service.fetchDownloadUrl(PaymentStandIn.answer(task.theme.getId()));
                        // An empty address is treated the same as a missing one.
                        if (url != null && !url.equals("")) {
                            Object[] objs = new Object[2];
                            objs[0] = url;
                            objs[1] = task.theme;
                            Message msg = service.handler.obtainMessage(100, objs);
                            msg.sendToTarget();
                        } else {
                            // no address (not paid): the shop says so and the theme's screen shows its button again
                            service.handler.obtainMessage(102).sendToTarget();
                            DownloadBroadcaster.sendFailed(service, task.theme.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };
}
