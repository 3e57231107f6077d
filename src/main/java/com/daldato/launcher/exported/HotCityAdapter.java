package com.daldato.launcher.exported;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.innerwidget.weather.WeatherChooseCityActivity;

import java.util.List;

/** The hot cities of the city picker, by their name strings; the first is "locate automatically". */
public class HotCityAdapter extends BaseAdapter {

    private final WeatherChooseCityActivity activity;

    public HotCityAdapter(WeatherChooseCityActivity activity) {
        this.activity = activity;
    }

    private List cities() {
        return WeatherChooseCityActivity.getCityIds(activity);
    }

    @Override
    public int getCount() {
        return cities().size();
    }

    @Override
    public Object getItem(int position) {
        return cities().get(position);
    }

    @Override
    public long getItemId(int position) {
        return (Integer) cities().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.weather_hot_city_item, parent, false));
        view.setText((Integer) cities().get(position));
        return view;
    }
}
