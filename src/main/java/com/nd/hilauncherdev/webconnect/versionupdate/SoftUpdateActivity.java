/*
 * Shows the update tips as a title-less activity built around a VersionUpdateSlidingView that
 * holds a single 1x1 grid page and a lightbar page indicator. onCreate wires the view, its data
 * and listeners, applies an optional title extra and sets the static running flag. The sliding
 * view ends the screen through onFinish. The back key is swallowed, so the screen closes only
 * through that callback, and destroying the activity kills the whole process.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.AnimationUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.webconnect.versionupdate.view.VersionUpdateSlidingView;

import java.util.ArrayList;
import java.util.List;

public class SoftUpdateActivity extends Activity
        implements CommonSlidingView.OnScreenChangeListener, VersionUpdateSlidingView.FinishListener{

    /**
     * Set to true once onCreate completes; nothing in this class sets it back to false.
     */
    public static boolean running = false;

    private VersionUpdateSlidingView slidingView;
    private CommonLightbar lightbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upgrade_tips_activity);
        AnimationUtil.init(this);

        slidingView = (VersionUpdateSlidingView) findViewById(R.id.version_update_sliding_view);
        initLightbar(this);
        // initLightbar must run before setGuide, because it assigns the lightbar field passed
        // here.
        slidingView.setGuide(lightbar);
        List<CommonSlidingItem> pages = new ArrayList<CommonSlidingItem>();
        pages.add(createPageList());
        slidingView.setDataList(pages);
        slidingView.setEndlessScrolling(false);
        slidingView.setListener(this);
        slidingView.setOnScreenChangeListener(this);
        // With one page or fewer the indicator is hidden but keeps its space (INVISIBLE, not
        // GONE).
        if(pages.get(0).getPageCount() <= 1){
            lightbar.setVisibility(View.INVISIBLE);
        }


        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("title")){
            String title = bundle.getString("title");
            if(!StringUtil.isEmpty(title)){
                slidingView.setTitle(title);
            }
        }

        running = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the hosting process right after the normal teardown, so any static state in it,
        // running included, is lost.
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it neither finishes the activity nor reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private CommonSlidingItem createPageList(){
        List<SlidingItem> items = new ArrayList<SlidingItem>();
        items.add(new EmptyPageCallback());
        // Builds one page sized to the full screen, laid out as a 1 by 1 grid holding the single
        // empty item.
        return new GridLayoutConfig(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this), 1, 1, items);
    }

    /**
     * Placeholder item at index 0 that is never locked and ignores page selection.
     */
    private class EmptyPageCallback implements SlidingItem{

        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public void onPageSelected(int pageIndex) {
        }
    }


    private void initLightbar(Context context) {
        lightbar = (CommonLightbar) findViewById(R.id.version_update_lightbar);
        lightbar.setNormalLighter(context.getResources().getDrawable(R.drawable.readme_lightbar_normal));
        lightbar.setSelectedLighter(context.getResources().getDrawable(R.drawable.readme_lightbar_checked));
    }

    @Override
    public void onFinish() {
        finish();
    }
}
