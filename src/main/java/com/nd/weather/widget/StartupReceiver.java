/*
 * Reacts to broadcasts by starting the calendar service and, unless WeatherLinkTools.canLink
 * reports true, refreshing weather data. On a connectivity change it updates the widgets. When a
 * network is available, it also refreshes the first weather entry, updates calendar data and
 * clears a stored last-error time. A weather request broadcast refreshes the first weather entry
 * only for certain version codes of another installed package.
 */
package com.nd.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.nd.calendar.logic.CalendarManager;
import com.nd.calendar.common.util.CalendarSettings;
import com.nd.calendar.tools.AppInfoUtils;

/**
 * 开机启动天气服务
 * 
 *
 */
public class StartupReceiver extends BroadcastReceiver {    
    
    @Override
    public void onReceive(Context context, Intent intent) {
         if (intent != null) {
            String action = intent.getAction();
            Context appContext = context.getApplicationContext();
            WidgetGlobal.startCalendarService(appContext);

            // The early return comes after the service start, so the service starts for every
            // non-null intent.
            if (WeatherLinkTools.canLink(appContext))
                return ;

            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){        
                WidgetGlobal.updateWidgets(appContext);

                if (CalendarSettings.isNetworkAvailable(appContext)) {
                    //连接网络后立马刷新首条
                    TimeService.autoUpdateFirstWeather(appContext, false);
                    //更新黄历,农历
                    CalendarManager.getInstance(appContext).update();
                    //连网后清空 黄历异常信息上次显示时间
                    WidgetUtils.getSetting(appContext, "calendarWidgetSet")
                    .edit().remove("huang_li_last_error_time")
                    .commit();
                }
            } else if ("nd.pandahome.weather.request".equals(action)) {
                //更新首条天气信息
                int appVersionCode = AppInfoUtils.getVersionCode(appContext,"com.calendar.UI");
                // The refresh runs for version codes below 25 or from 43 through 360. For example,
                // 20 and 100 refresh, while 30 and 361 do not.
                if (appVersionCode < 25 ||
                        (appVersionCode >= 43 && appVersionCode < 361)){
                    //再更新下首条天气
                    TimeService.autoUpdateFirstWeather(appContext, false);
                }
            }
         }
        
    }
    
}
