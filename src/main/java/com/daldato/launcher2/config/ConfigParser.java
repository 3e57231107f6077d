/*
 * Builds a LauncherConfig from a launcher configuration XML stream using one pull parser made in
 * the constructor. parse steps through events to the end, creating the config at the
 * launcher-config tag and filling it from later tags; any failure returns null instead of a
 * partial config.
 */
package com.daldato.launcher2.config;

import android.util.Log;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigParser {

    /**
     * Null when the factory could not create a parser; parse then returns null at once.
     */
    private XmlPullParser parser;

    public ConfigParser() {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
        } catch (XmlPullParserException e) {
            parser = null;
        }
    }

    public LauncherConfig parse(InputStream input) {

        if (parser == null) {
            return null;
        }

        Log.d("DEV", "do parser");
        LauncherConfig config = null;

        try {
            parser.setInput(input, "UTF-8");
            while (true) {
                int type = parser.getEventType();
                if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("launcher-config".equals(tag)) {
                            // Later tags write into this object, so a setting tag before
                            // launcher-config throws NullPointerException, caught below, giving
                            // null.
                            config = new LauncherConfig();
                        } else if ("support-land".equals(tag)) {
                            // nextText leaves the parser on the end tag, which next() steps past;
                            // Boolean.valueOf gives true only for "true" in any case, so "yes" is
                            // false.
                            config.setRotationSupported(Boolean.valueOf(parser.nextText()));
                        } else if ("default-theme".equals(tag)) {
                            config.setThemePackageName(parser.nextText());
                        } else if ("support-thirdpart-only".equals(tag)) {
                            config.setSupportThirdpartOnly(Boolean.valueOf(parser.nextText()));
                        } else if ("wallpaper".equals(tag)) {
                            String preview = parser.getAttributeValue(null, "preview");
                            String thumbnail = parser.getAttributeValue(null, "thumbnail");
                            config.getItems().add(new ConfigParser$ConfigWallpaper(preview, thumbnail));
                        } else if ("default-wallpaper".equals(tag)) {
                            String preview = parser.getAttributeValue(null, "preview");
                            String thumbnail = parser.getAttributeValue(null, "thumbnail");
                            ConfigParser$ConfigWallpaper wp = new ConfigParser$ConfigWallpaper(preview, thumbnail);
                            // Unlike a plain wallpaper tag, the default one is both added to the
                            // items and recorded as the chosen wallpaper.
                            config.getItems().add(wp);
                            config.setWallpaper(wp);
                        } else if ("default-rotate".equals(tag)) {
                            config.setAutoRotate(Boolean.valueOf(parser.nextText()));
                        }
                        break;
                }

                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Discards whatever was built so far, so callers see either the finished config or
            // null.
            config = null;
        }

        return config;
    }
}
