package com.sohu.news.mp.newssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sohu.android.plugin.app.ProxyActivity;
import com.sohu.newsclient.lite.api.R$id;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NewsSDKScreenFragmentTest {

    @Test
    public void screenFragmentShowsItsLoadingViewWithMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsSDKScreenFragment fragment = NewsSDKScreenFragment.instantiateScreenFragment(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        TextView message = (TextView) fragment.getView().findViewById(R$id.sohu_message_label);
        assertEquals("Plug-in com.sohu.newsclient.lite.channel is not installed", message.getText().toString());
        assertNotNull(fragment.getView().findViewById(R$id.sohu_process_info));
    }

    @Test
    public void launcherIntentOpensTheNewsPluginThroughTheProxy() {
        Intent intent = SohuNewsAssistant.getNewsSDKLauncherIntent(Robolectric.buildActivity(FragmentActivity.class).get());
        assertEquals(ProxyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.sohu.newsclient.lite.channel", intent.getStringExtra("pluginName"));
    }

    @Test
    public void aPushMessageIsBroadcastToTheNewsPlugin() {
        SohuNewsAssistant.sendMsgToNewsSDK(RuntimeEnvironment.getApplication(), "{\"id\":1}");

        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.sohu.push.action.MESSAGE_RECEIVED", last.getAction());
        assertEquals("{\"id\":1}", last.getStringExtra("extra_push_entity"));
    }
}
