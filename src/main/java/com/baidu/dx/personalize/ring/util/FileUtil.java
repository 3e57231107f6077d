package com.baidu.dx.personalize.ring.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;


/** Line-wise reading and whole-file writing of the ring lists (detail.dat). */
public class FileUtil {

	/** The lines of the file, without their line breaks; empty when the file is missing. */
	public static List<String> readLines(File file) {
		List<String> lines = new ArrayList<String>();
		if (!file.exists()) {
			return lines;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						lines.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/** Replaces dir + name with the content, making the folder when needed. */
	public static boolean writeFile(String content, String dir, String name) {
		return com.nd.hilauncherdev.kitset.util.FileUtil.writeFile(dir + name, content, false);
	}
}
