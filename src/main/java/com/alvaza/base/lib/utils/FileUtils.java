package com.alvaza.base.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: existence, copy (with progress), delete, zip/unzip, text read/write.
 */
public class FileUtils {
    private static final int BUFFER_SIZE = 64 * 1024;

    /** Copy progress; returning true from onProgress stops the copy. */
    public interface IExport2 {
        /**
         * For a file copy, progress and max are byte counts capped at Integer.MAX_VALUE. A folder
         * copy reports (1, 1) once at the end.
         */
        boolean onProgress(int progress, int max);

        void onError();
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * A content or file uri counts when it can be opened, a plain path when its file is there.
     */
    public static boolean isExist(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Uris are checked by opening them for reading. Any failure, including a missing
        // permission, counts as absent.
        if (path.startsWith("content://") || path.startsWith("file://")) {
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r")) {
                return pfd != null;
            } catch (Exception e) {
                return false;
            }
        }
        return isExist(path);
    }

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    public static void deleteAll(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteAll(new File(path));
        }
    }

    /**
     * Children are removed first so each directory is empty when it is deleted. Failed deletes are
     * ignored.
     */
    public static void deleteAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * Copies src to dst on the calling thread, reporting progress in bytes; returns whether the
     * whole file was copied.
     */
    public static boolean syncCopyFile(File src, File dst, IExport2 listener) {
        if (src == null || !src.isFile()) {
            if (listener != null) {
                listener.onError();
            }
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Capped because progress is reported as an int.
        int max = (int) Math.min(Integer.MAX_VALUE, src.length());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // The chunk that reaches max is not reported here, so the final call is always the
                // (max, max) below.
                if (listener != null && done < max && listener.onProgress((int) done, max)) {
                    return false;
                }
            }
        } catch (IOException e) {
            dst.delete();
            if (listener != null) {
                listener.onError();
            }
            return false;
        }
        if (listener != null) {
            // This runs after the streams have closed, so dst is complete when the listener sees
            // max.
            listener.onProgress(max, max);
        }
        return true;
    }

    /** Copies a folder's content into dst, file by file. */
    public static boolean syncCopyFolder(File src, File dst, IExport2 listener) {
        if (src == null || !src.exists()) {
            if (listener != null) {
                listener.onError();
            }
            return false;
        }
        if (src.isFile()) {
            return syncCopyFile(src, dst, listener);
        }
        dst.mkdirs();
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are copied without the listener. The first failure stops the copy and
                // leaves the earlier children copied.
                if (!syncCopyFolder(child, new File(dst, child.getName()), null)) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return false;
                }
            }
        }
        if (listener != null) {
            listener.onProgress(1, 1);
        }
        return true;
    }

    /** Copies on a worker thread; the listener is called on the main thread. */
    public static void AsyncCopyFile(final File src, final File dst, final IExport2 listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The wrapper posts to the main thread and always returns false, so an async copy cannot
        // be stopped from the listener.
        new Thread(() -> syncCopyFile(src, dst, listener == null ? null : new IExport2() {
            @Override
            public boolean onProgress(int progress, int max) {
                handler.post(() -> listener.onProgress(progress, max));
                return false;
            }

            @Override
            public void onError() {
                handler.post(listener::onError);
            }
        }), "AsyncCopyFile").start();
    }

    public static String readTxtFile(String path) {
        return TextUtils.isEmpty(path) ? null : readTxtFile(new File(path));
    }

    public static String readTxtFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with \n. Original line endings and any trailing newline are not
                // kept.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return builder.toString();
    }

    public static void writeText2File(String text, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A null text writes an empty file; write errors are ignored.
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /**
     * Unzips zipPath into dir (created if missing) and returns dir's path ending in a separator, so
     * callers append an entry's name to it. Entries that would land outside dir are skipped.
     */
    public static String unzip(String zipPath, String dir) throws IOException {
        return unzip(new FileInputStream(zipPath), dir);
    }

    private static String unzip(InputStream zip, String dir) throws IOException {
        File target = new File(dir);
        try (ZipInputStream in = new ZipInputStream(zip)) {
            target.mkdirs();
            // The trailing separator keeps a sibling such as "dir2" from passing the prefix check
            // for "dir".
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    // ZipInputStream returns -1 at the end of the current entry, not the end of
                    // the archive.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
        return target.getAbsolutePath() + File.separator;
    }

    /** As unzip(zipPath, dir); an "asset://name" path is read from the app's assets. */
    public static String unzip(Context context, String zipPath, String dir) throws IOException {
        if (zipPath.startsWith("asset://")) {
            // The asset stream is closed by unzip's try-with-resources.
            return unzip(context.getAssets().open(zipPath.substring("asset://".length())), dir);
        }
        return unzip(zipPath, dir);
    }

    /** Zips the files of srcDir (recursively) into zipPath, leaving out the names given. */
    public static void zip(String srcDir, String zipPath, String... excludedNames) throws IOException {
        // Exclusion matches a bare name at any depth, for files and folders alike.
        Set<String> excluded = new HashSet<>(Arrays.asList(excludedNames));
        File src = new File(srcDir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // The output zip is skipped if it lies inside srcDir, so the zip is never added to
            // itself.
            addToZip(out, src, "", excluded, new File(zipPath).getCanonicalFile());
        }
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix, Set<String> excluded, File zipFile) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        for (File child : children) {
            if (excluded.contains(child.getName()) || child.getCanonicalFile().equals(zipFile)) {
                continue;
            }
            if (child.isDirectory()) {
                // Entry names always use "/". Empty folders get no entry.
                addToZip(out, child, prefix + child.getName() + "/", excluded, zipFile);
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + child.getName()));
            try (InputStream in = new FileInputStream(child)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            out.closeEntry();
        }
    }

    /** Adds an image file to the gallery through MediaStore; returns whether it was added. */
    public static boolean savePhoto2Gallery(Context context, String path) {
        // Only a plain file path is accepted here, not a content uri.
        if (!isExist(path)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri != null;
    }
}
