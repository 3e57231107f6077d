package com.nd.hilauncherdev.widget.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyActivityTest {

    @Test
    @Config(qualifiers = "zh")
    public void opensTheReplyListInTheSystemLanguage() {
        FeedbackReplyActivity activity = Robolectric.setupActivity(FeedbackReplyActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_reply);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(FeedbackApi.feedbackListUrl + "?lan=zh"));
    }

    @Test
    public void withoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(FeedbackReplyActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_feedback_no_internet),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRedirectedPageLeavesNoLoadingDialogShown() {
        FeedbackReplyActivity activity = Robolectric.setupActivity(FeedbackReplyActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_reply);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        client.onPageStarted(web, url, null);
        client.onPageStarted(web, url + "&page=1", null);
        client.onPageFinished(web, url + "&page=1");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
