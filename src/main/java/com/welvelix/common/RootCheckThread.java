/*
 * Checks that a su shell answers by writing an echo of a marker word to its input, then reading
 * its output until that word comes back. permissionGranted becomes true on a match, and false when
 * the output ends first or an IOException occurs. ShellUtils reads the field after joining this
 * thread with a timeout.
 */
package com.welvelix.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

final class RootCheckThread extends Thread {
    OutputStreamWriter writer;
    InputStreamReader reader;
    boolean permissionGranted;

    public RootCheckThread(OutputStreamWriter writer, InputStreamReader reader) {
        this.writer = writer;
        this.reader = reader;
    }

    @Override
    public final void run() {
        String marker = "HappyThinker";

        try {
            writer.write("echo " + marker + "\n");
            writer.flush();

            BufferedReader br = new BufferedReader(this.reader);
            String line;
            while ((line = br.readLine()) != null) {
                if (line != null && line.trim().equals(marker)) {
                    ShellUtils.LOG.info("user accepts permission");
                    permissionGranted = true;
                    return;
                }
            }
            ShellUtils.LOG.error("user denied permission");
            permissionGranted = false;

        } catch (IOException e) {
            ShellUtils.LOG.logException("run FakeCommandThread failed", e);
            permissionGranted = false;
        }
    }

}
