package com.daldato.weather.model;

/** One line of weather advice the scrolling text shows. */
public class WeatherTip {
    private final String text;

    public WeatherTip(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
