package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.util.Xml;

import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.kitset.util.ChannelLauncher;
import com.nd.hilauncherdev.theme.ThemeManager;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Writes what the theme manager asks about as an XML file at the given path: type 0 the local
 * themes, 1 the current theme and the default wallpaper's path, 2 one theme.
 */
class ThemeInfoWriter {

    void write(Context context, String path, int type, String themeId) throws Exception {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "themes");
            String current = ThemeManager.getInstance().getCurrentThemeId();
            xml.attribute(null, "current", current == null ? "0" : current);
            if (type == 0) {
                List themes = ThemeRepository.getThemes("-1", false, false);
                for (Object theme : themes) {
                    writeTheme(xml, ((ThemeInfo) theme).id, ((ThemeInfo) theme).name);
                }
            } else if (type == 1) {
                xml.attribute(null, "wallpaper", ChannelLauncher.getWallpaperDir() + "/default_wallpaper.jpg");
            } else if (type == 2) {
                ThemeInfo theme = ThemeRepository.findThemeById(themeId);
                if (theme != null) {
                    writeTheme(xml, theme.id, theme.name);
                }
            }
            xml.endTag(null, "themes");
            xml.endDocument();
        } finally {
            out.close();
        }
    }

    private static void writeTheme(XmlSerializer xml, String id, String name) throws Exception {
        xml.startTag(null, "theme");
        xml.attribute(null, "id", id == null ? "" : id);
        xml.attribute(null, "name", name == null ? "" : name);
        xml.endTag(null, "theme");
    }
}
