/*
 * Forwards an AdImageView show notification to CvAnalysis, using the owning CityWeatherView's
 * context and ad image to build the event.
 */
package com.nd.weather.widget.UI.weather;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.weather.widget.R;
import com.nd.weather.widget.UI.weather.ad.AdImageView;
import com.nd.weather.widget.WidgetUtils;

class CityWeatherViewAdCallback implements AdImageView.OnShowCallBack {
	final CityWeatherView cityWeatherView;
	
	CityWeatherViewAdCallback(CityWeatherView cityWeatherView) {
		this.cityWeatherView = cityWeatherView;
	}

	// Reports a show event for the weather detail ad once it is displayed
	@Override
	public void callback() {
		// Page and position ids come from string resources, and resId is read from adsImageView
		// when the callback fires, not when this object is built.
		CvAnalysis.submitShowEvent(this.cityWeatherView.mContext, WidgetUtils.getAnalyticsId(this.cityWeatherView.mContext, R.string.weather_detail_ad_cv_page_id), WidgetUtils.getAnalyticsId(this.cityWeatherView.mContext, R.string.weather_detail_ad_cv_pos_id), this.cityWeatherView.adsImageView.resId, 1);
	}
}
