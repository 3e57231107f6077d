package com.nd.hilauncherdev.framework.view.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.launcher.base.db.RecommendDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromptRelativeLayoutTest {

    @Test
    public void dismissingTheShownBadgeSavesItsStateForItsVersionOnly() {
        Context context = RuntimeEnvironment.getApplication();
        RecommendDbHelper db = new RecommendDbHelper(context);
        db.execSql("INSERT INTO prompt (key, type, version, state, minVersion, time) VALUES (?, 1, 3, 1, ?, 0)",
                new Object[] { "it's new", BuildUtils.getVersionCode(context) });
        db.close();
        PromptRelativeLayout view = new PromptRelativeLayout(context);
        view.setTag("it's new");

        view.dismissPrompt(2);
        assertEquals(1, new PromptDao(context).queryPrompt("it's new").getState());
        view.dismissPrompt(3);
        assertEquals(0, new PromptDao(context).queryPrompt("it's new").getState());
        assertNull(new PromptDao(context).queryPrompt("other"));
    }
}
