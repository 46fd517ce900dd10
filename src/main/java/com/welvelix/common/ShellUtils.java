/*
 * Runs a command in a root shell started with su and collects what it prints. runCommands first
 * uses RootCheckThread, waiting up to 20 seconds, to confirm that the shell answers; on failure it
 * destroys the process and records SuperUserPermissionDeniedException. Otherwise it writes the
 * command and an exit line, reads standard output and then standard error to the end, and waits
 * for the process. isRooted builds on this by running id.
 */
package com.welvelix.common;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ShellUtils {
    final static DebugLogger LOG = new DebugLogger(ShellUtils.class.getSimpleName());


    public static CommandResult runCommand(String command) {
        String[] commands = new String[1];
        commands[0] = command;
        return runCommands(commands);
    }

    private static CommandResult runCommands(String[] commands) {
        Runtime runtime = Runtime.getRuntime();

        Process proc = null;
        OutputStreamWriter shellInput = null;
        InputStreamReader shellOutput = null;
        InputStreamReader shellError = null;

        CommandResult result = new CommandResult();

        try {
            proc = runtime.exec("su");
            shellInput = new OutputStreamWriter(proc.getOutputStream());
            shellOutput = new InputStreamReader(proc.getInputStream());
            shellError = new InputStreamReader(proc.getErrorStream());

            // run fake command to check if su is right
            boolean success = runFakeCommand(shellInput, shellOutput);
            // On this path output and error stay null, which isRooted treats as not rooted.
            if (!success) {
                result.exception = new SuperUserPermissionDeniedException();
                proc.destroy();
                LOG.logException("run fake command occurs SuperUserPermissionDenyException", result.exception);
            }

            if (success) {
                for (int i = 0; i <= 0; i++) {
                    String command = commands[i];
                    LOG.info("Command: " + command);
                    shellInput.write(command + "\n");
                    shellInput.flush();
                }

                // exit ends the shell so that its output streams reach end-of-file; without it,
                // readStream would block waiting for more lines.
                shellInput.write("exit \n");
                shellInput.flush();

                // get command output
                result.output = ShellUtils.readStream(shellOutput);
                LOG.info("Command result output: " + result.output);

                // get command error
                result.error = ShellUtils.readStream(shellError);
                if (result.error != null) {
                    LOG.info("Command result error: " + result.error);
                }

                if (proc != null) {
                    try {
                        // Blocks until the shell exits; an interruption is logged and the result
                        // is returned anyway.
                        proc.waitFor();
                    } catch (InterruptedException e) {
                        LOG.logException("Command interrupted", e);
                    }
                }
            }

        } catch (IOException e) {
            // An IOException leaves any unread output null and is returned in the result instead
            // of thrown.
            LOG.logException("RunCommands failed", e);
            result.exception = e;
        } finally {
            ShellUtils.closeQuietly(shellInput);
            ShellUtils.closeQuietly(shellOutput);
            ShellUtils.closeQuietly(shellError);
        }
        return result;
    }

    private static String readStream(InputStreamReader inputStreamReader) throws IOException {
        BufferedReader bufferReader = new BufferedReader(inputStreamReader);
        StringBuilder result = new StringBuilder();
        String line;
        // Every line, including the last, ends with the platform separator; with no lines the
        // result is an empty string, never null.
        String newLine = System.getProperty("line.separator");
        while ((line = bufferReader.readLine()) != null) {
            result.append(line);
            result.append(newLine);
        }
        return result.toString();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                LOG.error(ex.getMessage());
            }
        }
    }


    public static boolean isRooted() {
        CommandResult result = runCommand("id");
        // Root counts as present only when the id output contains uid=0; a denied or failed run
        // has null output and returns false.
        return result.output != null && result.output.contains("uid=0");
    }

    private static boolean runFakeCommand(OutputStreamWriter shellInput, InputStreamReader shellOutput) {
        RootCheckThread r = new RootCheckThread(shellInput, shellOutput);
        r.start();
        boolean result;
        try {
            long timeout = 20000;
            // If the check has not finished within 20000 ms, join returns while permissionGranted
            // still holds its default false, so a slow or silent shell counts as denied.
            r.join(timeout);
            result = r.permissionGranted;
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

}
