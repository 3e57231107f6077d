/*
 * Relays a download broadcast to HomeDownloadService in the same package by copying the action and
 * the download extras into an explicit intent and passing it to startService. Broadcasts without
 * extra_download_source are dropped.
 */
package daldato.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HomeDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String source = intent.getStringExtra("extra_download_source");
        int type = intent.getIntExtra("extra_download_type", -1);
        if (source != null) {
            // This one source value is rewritten to dxhot before forwarding; any other source
            // passes through unchanged.
            if (source.equals("com.daldato.dxhome")) {
                source = "dxhot";
            }

            Intent i = new Intent(action);
            String path = intent.getStringExtra("extra_download_path");
            // Absent extras are forwarded as defaults: id, status and type become -1, flags
            // becomes 0, and missing strings become null.
            long id = intent.getLongExtra("extra_download_id", -1);
            int status = intent.getIntExtra("extra_download_status", -1);
            String refer = intent.getStringExtra("extra_download_refer");
            String url = intent.getStringExtra("extra_download_url");
            String extra = intent.getStringExtra("extra_download_extras");
            int flags = intent.getIntExtra("extra_download_flags", 0);

            i.putExtra("extra_download_id", id);
            i.putExtra("extra_download_status", status);
            i.putExtra("extra_download_path", path);
            i.putExtra("extra_download_source", source);
            i.putExtra("extra_download_type", type);
            i.putExtra("extra_download_refer", refer);
            i.putExtra("extra_download_url", url);
            i.putExtra("extra_download_extras", extra);
            i.putExtra("extra_download_flags", flags);
            // setClassName targets this app's own package, which makes the service intent
            // explicit.
            i.setClassName(context.getPackageName(),
                    HomeDownloadService.class.getName());
            context.startService(i);
        }
    }

}
