package com.pellavio.utils;

import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Reading, writing and copying files, and telling photos from videos by their extension.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Writes the text (UTF-8) to the file, creating its folders; an existing file is replaced.
     */
    public static void writeToFile(String content, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /**
     * The whole file as UTF-8 text, lines joined with "\n".
     */
    public static String getStringFromFile(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * Copies the stream to the file, creating its folders; the stream is closed.
     */
    public static void copyInputStreamToFile(InputStream inputStream, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void copyFile(File source, File destination) throws IOException {
        copyInputStreamToFile(new FileInputStream(source), destination);
    }

    /**
     * Deletes the folder and everything in it.
     */
    public static void deleteDirectory(File directory) throws IOException {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else if (!child.delete()) {
                    throw new IOException("Unable to delete " + child);
                }
            }
        }
        if (directory.exists() && !directory.delete()) {
            throw new IOException("Unable to delete " + directory);
        }
    }

    public static boolean isImageFile(File file) {
        String mimeType = getMimeType(file);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideoFile(File file) {
        String mimeType = getMimeType(file);
        return mimeType != null && mimeType.startsWith("video");
    }

    private static String getMimeType(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            // Extensions the platform table may lack.
            switch (extension) {
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "webp":
                case "bmp":
                    return "image/" + extension;
                case "mp4":
                case "3gp":
                case "mkv":
                case "mov":
                case "webm":
                    return "video/" + extension;
                default:
                    return null;
            }
        }
        return mimeType;
    }
}
