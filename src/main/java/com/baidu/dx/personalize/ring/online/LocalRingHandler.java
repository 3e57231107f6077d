/*
 * Applies the results of local-ring work to the views and state held by the LocalRingView it is
 * built with. Message 1000 fills the list from localRings. Message 1001 adjusts the shared
 * playback controller and the adapter's row markers, then rebuilds rings and reloads. Message 1004
 * updates the header. Every message except 1003 then sends the refresh broadcast, dismisses a
 * showing progress dialog and calls refreshViews. Message 1003 only notifies the adapter and
 * reloads.
 */
package com.baidu.dx.personalize.ring.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.dx.personalize.R;

class LocalRingHandler extends Handler {

    /**
     * The handler keeps no state of its own; everything it reads and writes lives on this view.
     */
    final LocalRingView localRingView;

    LocalRingHandler(LocalRingView ringView) {
        // The no-argument super binds the handler to the Looper of the constructing thread, so it
        // must be built on a thread that has one, and its messages run there.
        super();
        localRingView = ringView;
    }

    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        if (i == 1000) {
            // The SD-card view is hidden in both the empty and the filled case.
            localRingView.sdCardView.setVisibility(View.GONE);
            // With no local rings the no-data view is shown,
            // otherwise the rings are copied into rings and ringSetting.
            if ((localRingView.localRings == null) || (localRingView.localRings.size() <= 0)) {
                localRingView.noDataView.setVisibility(View.VISIBLE);
            } else {
                // ringSetting is cleared before setRings so that it holds only the freshly copied
                // list.
                localRingView.ringSetting.clear();
                if (localRingView.rings.size() > 0) {
                    localRingView.rings.clear();
                }
                localRingView.rings.addAll(localRingView.localRings);
                localRingView.ringSetting.setRings(localRingView.rings);
                localRingView.listAdapter.notifyDataSetChanged();
                localRingView.listAdapter.setHandler(localRingView.handler);
                localRingView.noDataView.setVisibility(View.GONE);
                localRingView.ringList.setVisibility(View.VISIBLE);
            }
            // This check runs after the branch above, so a positive localSongCount hides the
            // no-data view even when localRings was empty.
            if (localRingView.localSongCount > 0) {
                localRingView.noDataView.setVisibility(View.GONE);
            }
        } else if (i == 1001) {
            if (localRingView.needsRefresh) {
                Toast.makeText(localRingView.appContext, localRingView.appContext.getString(R.string.myphone_delete_success), Toast.LENGTH_LONG).show();
            }
            // The index is read before rings is rebuilt below, so the comparisons use positions as
            // they stood before the reload.
            int idx = localRingView.ringSetting.getCurrentIndex();
            // This is a reference comparison: markers and playback are adjusted only when the
            // controller is playing from this view's data set, not another tab's.
            if (localRingView.tabController.getRingDataSet() == localRingView.ringSetting) {
                // With no current item, playback stops and both adapter markers go back to -1.
                if (idx == -1) {
                    localRingView.tabController.stop();
                    localRingView.listAdapter.firstIndex = -1;
                    localRingView.listAdapter.lastIndex = -1;
                } else if (idx == localRingView.selectedPosition) {
                    if (localRingView.tabController.isPlaying()) {
                        localRingView.tabController.stop();
                        localRingView.tabController.play(localRingView.selectedPosition);
                    }
                } else if (idx > localRingView.selectedPosition) {
                    localRingView.listAdapter.firstIndex--;
                    if (localRingView.tabController.isPlaying()) {
                        localRingView.listAdapter.lastIndex--;
                    }
                }
            }

            localRingView.rings.clear();
            localRingView.rings.addAll(localRingView.localRings);
            localRingView.listAdapter.notifyDataSetChanged();
            localRingView.reloadRings();
        } else if (i == 1004) {
            localRingView.updateHeadView();
        }

        // This is a separate if, so 1000, 1001, 1004 and any other code reach the else below after
        // their own branch.
        if (i == 1003) {
            localRingView.listAdapter.notifyDataSetChanged();
            localRingView.reloadRings();
        } else {
            Intent intent = new Intent();
            // RingListView registers for this action and resets its adapter when its listType
            // equals RingTabView.currentTab.
            intent.setAction("com.nd.android.pandahome2.refresh.online");
            localRingView.appContext.sendBroadcast(intent);
            if (localRingView.progressDialog != null && localRingView.progressDialog.isShowing()) {
                localRingView.progressDialog.dismiss();
            }
            localRingView.refreshViews();
        }
    }
}
