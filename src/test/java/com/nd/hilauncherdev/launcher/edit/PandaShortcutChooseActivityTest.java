package com.nd.hilauncherdev.launcher.edit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The launcher's own shortcuts to choose from: the one tapped comes back, the limit refuses more. */
@RunWith(RobolectricTestRunner.class)
public class PandaShortcutChooseActivityTest {

    @Test
    public void theTappedShortcutIsHandedBackAndTheLimitRefusesAnother() {
        PandaShortcutChooseActivity activity = Robolectric.buildActivity(PandaShortcutChooseActivity.class,
                new Intent().putExtra("limit", 1)).setup().get();
        CommonSlidingView grid = (CommonSlidingView) activity.findViewById(com.baidu.dx.notify.R.id.sliding_view);
        grid.getPage(0).getChildAt(0).performClick();
        grid.getPage(0).getChildAt(1).performClick();
        assertEquals(activity.getString(com.baidu.dx.notify.R.string.frame_listview_catch_limit),
                ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        List<SerializableAppInfo> chosen = (List<SerializableAppInfo>) Shadows.shadowOf(activity)
                .getResultIntent().getSerializableExtra("result");
        assertEquals(1, chosen.size());
        assertEquals(activity.getString(R.string.dockbar_dock_drawer), chosen.get(0).title.toString());
    }
}
