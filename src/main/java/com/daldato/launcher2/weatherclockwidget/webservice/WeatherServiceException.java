/*
 * Checked exception for weather service failures, with the four usual Exception constructors
 * passing message and cause straight to the superclass.
 */
package com.daldato.launcher2.weatherclockwidget.webservice;

public class WeatherServiceException extends Exception {
    public WeatherServiceException() {
        super();
    }

    public WeatherServiceException(String message) {
        super(message);
    }

    public WeatherServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public WeatherServiceException(Throwable cause) {
        super(cause);
    }
}
