/*
 * File helpers for recursive delete, verified copy, directory creation, and reading or writing a
 * whole file as a string. copyFile and writeStringToFile both create the destination's parent
 * folders through createDirectory first. copyFile reports errors as IOException, while the string
 * helpers return false or null and log the error through DebugLogger.
 */
package com.welvelix.common;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
    private static final DebugLogger LOG = new DebugLogger(FileUtils.class.getSimpleName());

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public static void deleteRecursively(File fileOrDirectory) {
        // listFiles returns null for a plain file or an unreadable directory, so recursion stops
        // there; children are deleted first because a non-empty directory cannot be deleted, and
        // the delete result is ignored.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }

        fileOrDirectory.delete();
    }

    public static void copyFile(File srcFileHandle, File destFileHandle) throws IOException {
        if (destFileHandle.exists() && destFileHandle.isDirectory()) {
            throw new IOException("Destination '" + destFileHandle + "' exists but is a directory");
        }

        // The return value is ignored because createDirectory also returns false when the folder
        // already exists.
        createDirectory(destFileHandle.getParent());

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(srcFileHandle);
            fos = new FileOutputStream(destFileHandle);
            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();
            long pos = 0;
            long count = 0;
            while (pos < size) {
                // Copies at most 1024 bytes per call at the current position, so a 2500-byte file
                // goes 1024, 1024, then 452, and pos advances by the bytes actually moved.
                count = size - pos > 1024 ? 1024 : size - pos;
                pos += output.transferFrom(input, pos, count);
            }
        } finally {
            closeQuietly(output);
            closeQuietly(fos);
            closeQuietly(input);
            closeQuietly(fis);
        }

        // Compares the final sizes to catch a short copy, then copies the modified time onto the
        // new file.
        if (srcFileHandle.length() != destFileHandle.length()) {
            throw new IOException("Failed to copy full contents from '" +
                    srcFileHandle + "' to '" + destFileHandle + "'");
        }
		destFileHandle.setLastModified(srcFileHandle.lastModified());
    }

    private static void writeStreamToFile(InputStream inputStream, String filePath) throws IOException {
        // 确保路径的存在
        String folderPath = new File(filePath).getParent();
        createDirectory(folderPath);

        FileOutputStream outputStream = new FileOutputStream(new File(filePath));
        try {
            byte[] buffer = new byte[1024];
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bufferLength);
            }
            // Closing here lets a failure on flush or close come out as IOException; the finally
            // block covers the paths that threw earlier.
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } finally {
            closeQuietly(outputStream);
        }
    }

    public static boolean createDirectory(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                // Returns true only when the folder was missing and mkdirs created it; an empty
                // path or an existing folder returns false.
                return dirFile.mkdirs();
            }
        }
        return false;
    }

    public static boolean writeStringToFile(String content, String filePath) {
        boolean res = false;
        // Empty content or an empty path writes nothing and returns false; the bytes use the
        // platform default charset.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(filePath)) {
            InputStream inputStream = new ByteArrayInputStream(content.getBytes());
            try {
                FileUtils.writeStreamToFile(inputStream, filePath);
                res = true;
            } catch (IOException e) {
                LOG.error(e.getMessage());
            }
        }
        return res;
    }

    public static String readFileToString(File file) {
        String result = null;

        // The buffer is sized from the file length cast to int and filled by a single read; any
        // error returns null.
        int length = (int) file.length();
        byte[] buffer = new byte[length];
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            inStream.read(buffer);
            result = new String(buffer);
        } catch (FileNotFoundException e) {
            LOG.error(e.getMessage());
        } catch (IOException e) {
            LOG.error(e.getMessage());
        } finally {
            closeQuietly(inStream);
        }
        return result;
    }
}
