/*
 * Reads a default-workspace XML stream with a pull parser and turns each recognised element into a
 * database insert through a WorkspaceWriter. Every start tag first fills one reused ContentValues
 * with container, screen and cell position. The tag name then picks the writer method, and extra
 * attributes are passed along as arguments. The count of successful inserts is returned at the end
 * of the document, 0 if no parser could be created, or -2 after any exception, which also triggers
 * writer.rollback.
 */
package com.daldato.launcher2.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WorkspaceXmlParser {

    /**
     * Left null when the factory fails; parseWorkspace then returns 0 without reading.
     */
    private XmlPullParser parser;
    /**
     * Factory parsers are not namespace-aware by default, so attribute names keep their prefix and
     * lookups match the full "launcher:..." text with no namespace.
     */
    private static final String NO_NAMESPACE = null;

    public WorkspaceXmlParser() {
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
        } catch (XmlPullParserException e) {
            parser = null;
            e.printStackTrace();
        }
    }

    public int parseWorkspace(InputStream is, SQLiteDatabase db, Context context, WorkspaceWriter writer) {
        if (parser == null) return 0;
        try {
            parser.setInput(is, "UTF-8");

            PackageManager pm = context.getPackageManager();

            // Built once and handed to every insertFavorite call.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // One instance is reused for every element, so a writer that holds on to it would see
            // later elements' values.
            ContentValues values = new ContentValues();

            int count = 0;
            while (true) {
                // The current event is checked before next() is called, so the initial
                // START_DOCUMENT is simply stepped over.
                int event = parser.getEventType();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return count;
                }

                // Any start tag, including the root and unknown names, gets values filled; only
                // the names below lead to an insert.
                if (event == XmlPullParser.START_TAG) {
                    // Clearing first keeps fields from one element out of the next; missing
                    // attributes are stored as null.
                    values.clear();

                    values.put("container", parser.getAttributeValue(NO_NAMESPACE, "launcher:container"));
                    values.put("screen", parser.getAttributeValue(NO_NAMESPACE, "launcher:screen"));
                    values.put("cellX", parser.getAttributeValue(NO_NAMESPACE, "launcher:x"));
                    values.put("cellY", parser.getAttributeValue(NO_NAMESPACE, "launcher:y"));
                    
                    String name = parser.getName();
                    if ("favorite".equals(name)) {
                        String packageName = parser.getAttributeValue(NO_NAMESPACE, "launcher:packageName");
                        String className = parser.getAttributeValue(NO_NAMESPACE, "launcher:className");
                        if (writer.insertFavorite(db, values, packageName, className, pm, mainIntent)) {
                            count++;
                        }
                    } else if ("search".equals(name)) {
                        if (writer.insertSearch(db, values)) {
                            count++;
                        }
                    } else if ("clock".equals(name)) {
                        if (writer.insertClock(db, values)) {
                            count++;
                        }
                    } else if ("appwidget".equals(name)) {
                        String packageName = parser.getAttributeValue(NO_NAMESPACE, "launcher:packageName");
                        String className = parser.getAttributeValue(NO_NAMESPACE, "launcher:className");
                        // Absent or non-numeric spans become 0.
                        int spanX = parseIntOrDefault(parser.getAttributeValue(NO_NAMESPACE, "launcher:spanX"), 0);
                        int spanY = parseIntOrDefault(parser.getAttributeValue(NO_NAMESPACE, "launcher:spanY"), 0);
                        if (writer.insertAppWidget(db, values, packageName, className, spanX, spanY, pm)) {
                            count++;
                        }
                    } else if ("shortcut".equals(name)) {
                        String action = parser.getAttributeValue(NO_NAMESPACE, "launcher:action");
                        String uri = parser.getAttributeValue(NO_NAMESPACE, "launcher:uri");
                        String type = parser.getAttributeValue(NO_NAMESPACE, "launcher:type");
                        // Plain shortcuts always pass spans of 0 and 0, whatever the element
                        // carries.
                        if (writer.insertShortcut(db, values, action, type, 0, 0, uri)) {
                            count++;
                        }
                    }  else if ("dxwidget".equals(name)) {
                        String widgetId = parser.getAttributeValue(NO_NAMESPACE, "launcher:dxwidgetid");
                        // A missing or non-numeric widget id becomes -1.
                        int id = parseIntOrDefault(widgetId, -1);
                        int spanX = parseIntOrDefault(parser.getAttributeValue(NO_NAMESPACE, "launcher:spanX"), 0);
                        int spanY = parseIntOrDefault(parser.getAttributeValue(NO_NAMESPACE, "launcher:spanY"), 0);
                        if (writer.insertDxWidget(db, values, id, spanX, spanY)) {
                            count++;
                        }
                    } else if ("dxshortcut".equals(name)) {
                        String action = parser.getAttributeValue(NO_NAMESPACE, "launcher:action");
                        String value = parser.getAttributeValue(NO_NAMESPACE, "launcher:uri");
                        String type = parser.getAttributeValue(NO_NAMESPACE, "launcher:type");
                        if (writer.insertDxShortcut(pm, db, values, value, action, type)) {
                            count ++;
                        }
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            writer.rollback(db);
            return -2;
        }
    }

    // Missing or malformed values fall back to the given default
    private int parseIntOrDefault(String src, int def) {
        // For example "3" gives 3, while null or "2x" make Integer.valueOf throw and def is kept.
        int result = def;
        try {
            result = Integer.valueOf(src);
        } catch (Exception e) {
        }
        return result;
    }
}
