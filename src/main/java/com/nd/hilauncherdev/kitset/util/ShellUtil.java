package com.nd.hilauncherdev.kitset.util;

import java.io.DataOutputStream;
import java.io.IOException;

/** Runs commands in a shell. */
public class ShellUtil {

    /**
     * Starts "sh" and writes the lines to its input in order; each line ends with its own "\n".
     * The caller waits for the returned process and reads its output.
     */
    public static Process exec(String[] commands) throws IOException {
        Process process = Runtime.getRuntime().exec("sh");
        DataOutputStream out = new DataOutputStream(process.getOutputStream());
        for (String command : commands) {
            if (command != null) {
                out.writeBytes(command);
            }
        }
        out.flush();
        out.close();
        return process;
    }
}
