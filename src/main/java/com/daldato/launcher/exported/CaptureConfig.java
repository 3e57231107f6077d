package com.daldato.launcher.exported;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Where the easter egg's camera keeps its frames, the GIFs made of them and their previews. */
public class CaptureConfig {

    private static final String BASE = LauncherPaths.getBaseDir() + "/eggs";
    public static final String captureDir = BASE + "/capture";
    public static final String gifDir = BASE + "/gif";
    public static final String previewDir = BASE + "/preview";

    private static CaptureConfig instance;

    public static synchronized CaptureConfig getInstance() {
        if (instance == null) {
            instance = new CaptureConfig();
        }
        return instance;
    }

    /** The GIFs made so far, newest first. */
    public static List<String> getGifList() {
        File[] files = new File(gifDir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".gif");
            }
        });
        List<String> paths = new ArrayList<String>();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            paths.add(file.getPath());
        }
        Collections.reverse(paths);
        return paths;
    }

    /** The path of the GIF at the index of {@link #getGifList()}, null past its end. */
    public static String getGifPath(int index) {
        List<String> list = getGifList();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
