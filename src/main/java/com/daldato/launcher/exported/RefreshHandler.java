package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher.innerwidget.calendar.CalendarView;
import com.daldato.launcher.innerwidget.calendar.CalendarWidget;

import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.download.bean.DownloadAppInfo;

/**
 * After a month switch: the view now shown names the month in the title, the hidden one is set to
 * the same month without its grid, and the next switch may start. For the game centre's detail
 * screen: its download button shows the download's state.
 */
public class RefreshHandler extends Handler {
    private CalendarWidget widget;
    private AppDetailActivity detail;

    public RefreshHandler(CalendarWidget widget) {
        this.widget = widget;
    }

    public RefreshHandler(AppDetailActivity detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        if (detail != null) {
            DownloadAppInfo info = AppDetailActivity.getDownloadInfo(detail);
            AppDetailActivity.setDisplayMode(detail, info.getDownloadStatus());
            AppDetailActivity.applyDownloadView(detail, SearchResultAdapter.stateText(info, null),
                    AppDetailActivity.computeProgress(detail, info), android.R.drawable.btn_default, 0, 0, false);
            return;
        }
        CalendarView shown = CalendarWidget.showingViewOf(widget);
        CalendarView hidden = CalendarWidget.hiddenViewOf(widget);
        hidden.setYearMonth(shown.getYear(), shown.getMonth());
        CalendarWidget.showTitle(widget, shown.getYear(), shown.getMonth());
        hidden.clearBackground();
        CalendarWidget.setAnim1Stop(widget, true);
    }
}
