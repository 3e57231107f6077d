/*
 * Shows a two-tab screen from the recommend_tabs layout, where the left and right buttons act as
 * tabs. Clicking one marks it selected, shows its ad container and hides the other. The left tab
 * starts selected, and rightTabVisited records whether the right tab has been opened at least
 * once.
 */
package com.daldato.launcher2.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.daldato.dxhome.R;

public class UmengRecommendActivity extends Activity implements View.OnClickListener{
    private Button leftTab;
    private Button rightTab;

    /**
     * Set on the first click of the right tab and never cleared during the activity's life.
     */
    private boolean rightTabVisited;
    private ListView leftListView;
    private ViewGroup leftAds;
    private ViewGroup rightAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_tabs);
        // The tab buttons are looked up twice. The first lookup, as plain Views, wires the
        // listener and the initial selection. The second stores them as Buttons in leftTab and
        // rightTab.
        View leftButton=findViewById(R.id.left);
        leftButton.setOnClickListener(this);
        leftButton.setSelected(true);
        View rightButton=findViewById(R.id.right);
        rightButton.setOnClickListener(this);
        // onClick toggles these two containers, so the layout must provide left_ads and right_ads.
        leftAds=(ViewGroup) findViewById(R.id.left_ads);
        leftListView=(ListView) findViewById(R.id.recommend_left_listview);
        rightAds=(ViewGroup) findViewById(R.id.right_ads);
        leftTab=(Button) findViewById(R.id.left);
        rightTab=(Button) findViewById(R.id.right);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.left:
                findViewById(R.id.left).setSelected(true);
                findViewById(R.id.right).setSelected(false);
                leftAds.setVisibility(View.VISIBLE);
                rightAds.setVisibility(View.GONE);
                break;
            case R.id.right:
                findViewById(R.id.left).setSelected(false);
                findViewById(R.id.right).setSelected(true);
                leftAds.setVisibility(View.GONE);
                rightAds.setVisibility(View.VISIBLE);
                if(!rightTabVisited){

                }
                rightTabVisited=true;
                break;

            // Clicks from any other view are ignored, since only the two tab buttons register this
            // listener.
            default:
                break;
        }
    }
}
