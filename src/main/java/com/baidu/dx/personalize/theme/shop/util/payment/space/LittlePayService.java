/*
 * Queues paid-theme download requests that arrive as start intents and hands them to a background
 * worker, which looks up each theme's download address and reports back to the service.
 * onStartCommand either marks a stop request or builds a DownloadTask with a ThemeInfo from the
 * intent extras and puts it on the blocking queue. WorkerThread takes the tasks one by one.
 * ServiceHandler receives the worker's results and starts DownloadService through startDownload,
 * shows an error toast, or stops the service. The queue, the running flag and the stop flag are
 * fields that the main thread and the worker both read or write.
 */
package com.baidu.dx.personalize.theme.shop.util.payment.space;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.baidu.dx.personalize.theme.shop.util.json.path.error.InvalidPathException;
import com.baidu.dx.personalize.theme.shop.util.json.path.error.JsonPathException;
import com.baidu.dx.personalize.theme.shop.util.json.path.error.JsonValue;
import com.baidu.dx.personalize.theme.shop.util.json.path.JsonPath;
import com.baidu.dx.personalize.theme.shop.util.json.path.JsonTreeNode;
import com.baidu.dx.personalize.theme.shop.util.json.path.JsonParser;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class LittlePayService extends Service {

    /** 本地binder类 */
    public class LocalBinder extends Binder {
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Stays null until onCreate, so the worker must not start before the queue exists.
     */
    LinkedBlockingQueue taskQueue = null;

    /**
     * Loop condition of the worker; only onDestroy clears it.
     */
    boolean running = true;
    /**
     * Set by a start intent with the stop extra; the worker ends the service once this is set and
     * the queue is empty.
     */
    boolean stopRequested;

    /**
     * Built during construction, so it is bound to the looper of the thread that creates the
     * service, and messages sent by the worker are handled there.
     */
    Handler handler = new ServiceHandler(this);

    private Thread workerThread = new WorkerThread(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onCreate() {
        super.onCreate();
        stopRequested = false;
        // The queue is created before the worker starts because the worker's loop reads it
        // immediately.
        taskQueue = new LinkedBlockingQueue<DownloadTask>();
        workerThread.start();
    }

    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!workerThread.isAlive()) {
            workerThread.start();
        }
        // A null intent queues nothing and only returns the default result.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        boolean stop = intent.getBooleanExtra("stop", false);

        // A stop request does not clear the queue, so tasks already queued are still handled
        // first.
        if (stop) {
            stopRequested = true;
        } else {
            String url = intent.getStringExtra("ndaction");
            String themeid = intent.getStringExtra("themeid");
            String title = intent.getStringExtra("title");

            // Intents without the ndaction extra add no task.
            if (url != null) {
                DownloadTask task = new DownloadTask();
                task.url = url;
                ThemeInfo theme = new ThemeInfo();
                // Each missing extra leaves the matching theme field null.
                theme.setId(intent.getStringExtra("id"));
                theme.setName(intent.getStringExtra("name"));
                theme.setPrice(intent.getStringExtra("price"));
                theme.setMarketUrl(intent.getStringExtra("marketurl"));
                theme.setLargePosterUrl(intent.getStringExtra("largePostersUrl"));
                theme.setVersion(intent.getStringExtra("version"));
                theme.setCid(intent.getStringExtra("cid"));
                task.theme = theme;
                try {
                    // The queue has no capacity bound, so put returns without waiting in practice.
                    taskQueue.put(task);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    class DownloadTask {

        /**
         * The worker increments this before each lookup and skips a task that already has 2.
         */
        public int retries;

        public String url;

        public ThemeInfo theme;

        private DownloadTask() {
        }
    }

    /**
     * Reads the first node at result.resultState.code and, only when its value is "0", returns the
     * value of the first result.data.item.downloadUrl node. For example, code "0" with one
     * downloadUrl node gives that URL, while code "1" or no downloadUrl nodes gives null. If the
     * code path selects nothing, the get(0) call throws and the exception reaches the caller.
     */
    final String fetchDownloadUrl(String json) throws JsonPathException, JsonValue, InvalidPathException {
        JsonTreeNode root = JsonParser.parse(json);
        String url = null;
        String code = ((JsonTreeNode) JsonPath.select(root, "result.resultState.code").get(0)).getValue();
        if (code.equals("0")) {
            List<JsonTreeNode> urls = JsonPath.select(root, "result.data.item.downloadUrl");
            if (urls != null && !urls.isEmpty()) {
                url = urls.get(0).getValue();
            }

        }
        return url;
    }

    /**
     * Runs on the handler's thread and copies the theme fields into the extras DownloadService
     * reads. Some keys are renamed on the way: the name goes out as title and the market URL as
     * marketUrl.
     */
    final void startDownload(String url, ThemeInfo theme) {
        Intent downloaderServiceIntent = new Intent(LittlePayService.this, DownloadService.class);
        downloaderServiceIntent.putExtra("count", 1);
        downloaderServiceIntent.putExtra("url", url);
        downloaderServiceIntent.putExtra("id", theme.getId());
        downloaderServiceIntent.putExtra("title", theme.getName());
        downloaderServiceIntent.putExtra("largePostersUrl", theme.getLargePosterUrl());
        downloaderServiceIntent.putExtra("price", theme.getPrice());
        downloaderServiceIntent.putExtra("marketUrl", theme.getMarketUrl());
        downloaderServiceIntent.putExtra("version", theme.getVersion());
        downloaderServiceIntent.putExtra("cid", theme.getCid());
        startService(downloaderServiceIntent);
    }
}
