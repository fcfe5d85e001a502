/*
 * Copies, compares and deletes files while telling every registered FileOperationListener before
 * and after each copy or delete. copyFile validates the source, the destination and the free
 * space, then streams the bytes over FileChannels, verifies the result with compareFiles and
 * regionEquals, and deletes the destination whenever the copy fails or does not match. deleteFile
 * and deleteRecursively go through notifyBeforeDelete and notifyAfterDelete, and the after-hook
 * runs only when the delete succeeds. All methods are static and share the one public listeners
 * list.
 */
package app.fgservice;

import app.common.AdAnalytics;
import app.util.helpers.GeneralHelpers;
import app.support.ErrorHandler;
import app.support.ThLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class FileUtils2 {
    public static final ThLog LOG = ThLog.forClass(FileUtils2.class);
    /**
     * Zero-length int array that can be shared; the static block sorts it, which changes nothing
     * because it has no elements.
     */
    public static final int[] EMPTY_INTS = new int[0];
    /**
     * Shared, mutable list that any caller can add to; copyFile, deleteFile and deleteRecursively
     * call every entry in insertion order.
     */
    public static List<FileOperationListener> listeners = new ArrayList<>();

    /**
     * Returns true only when both files are long enough to contain bytes offset to offset+length
     * and those bytes match one by one; it returns false, without reading, when either file is too
     * short.
     */
    public static boolean regionEquals(File file, File thumbFile, final long offset, final int length) throws IOException {
        // For example, offset 90 and length 10 need a file of at least 100 bytes; a 95-byte file
        // is rejected here.
        if (offset + length > file.length()) {
            LOG.error("offset + length is large than the length of file1:" + file.getAbsolutePath() +
                    ", offset: " + offset + ", length: " + length + ", file1 length: " + file.length(), null);
            return false;
        }

        // Only an overrun of the second file is also reported through ErrorHandler; an overrun of
        // the first file is only logged.
        if (offset + length > thumbFile.length()) {
            String errorMessage = "offset + length is large than the length of file2:" + thumbFile.getAbsolutePath() +
                    ", offset: " + offset + ", length: " + length + ", file2 length: " + thumbFile.length();
            LOG.error(errorMessage, null);
            ErrorHandler.getInstance().reportException(new IllegalArgumentException(errorMessage));
            return false;
        }

        RandomAccessFile raf1 = null;
        RandomAccessFile raf2 = null;
        try {
            raf1 = new RandomAccessFile(file, "");
            raf2 = new RandomAccessFile(thumbFile, "");
            byte[] b1 = new byte[length];
            byte[] b2 = new byte[length];

            // A newly opened RandomAccessFile starts at position 0, so a seek is needed only for a
            // positive offset.
            if (offset > 0) {
                raf1.seek(offset);
                raf2.seek(offset);
            }

            raf1.read(b1);
            raf2.read(b2);

            if (b1 == b2) {
                return true;
            }

            if (length == length) {
                // Stops at the first differing byte; reaching the end of the loop means the whole
                // region matched.
                for (int i = 0; i < length; i++) {
                    if (b1[i] != b2[i]) {
                        return false;
                    }
                }
            }

            return true;
        } finally {
            if (raf1 != null) {
                raf1.close();
            }

            if (raf2 != null) {
                raf2.close();
            }
        }
    }

    /**
     * Copies srcFile to a new destFile, which must not exist yet; it throws IOException on any
     * failed check, failed transfer or content mismatch, and by then it has tried to delete the
     * partial destination.
     */
    public static void copyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        Objects.requireNonNull(srcFile, "Source file must not be null");
        Objects.requireNonNull(destFile, "Destination file must not be null");

        LOG.info("event: " + ("==> Copy : " + srcFile.toString() + " -> " + destFile.toString()));

        // Checks run in this order: the source exists, the source is not a directory, the two
        // canonical paths differ, and the destination's parent exists or can be created.
        if (!srcFile.exists()) {
            throw new FileNotFoundException(srcFile.getAbsolutePath() + " doesn't exist");
        } else if (srcFile.isDirectory()) {
            throw new IOException("Source '" + srcFile + "' exists but is a directory");
        } else if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException("Source '" + srcFile + "' and destination '" + destFile + "' are the same");
        } else if (destFile.getParentFile() != null && !destFile.getParentFile().exists() && !destFile.getParentFile().mkdirs()) {
            throw new IOException("Destination '" + destFile + "' directory cannot be created");
        } else {
            String parentPath = destFile.getParent();
            // usableSpace stays 0 when the helper reports that the parent path does not exist, so
            // any non-empty source then fails the space check, while a zero-length source still
            // passes.
            long usableSpace = 0L;
            if (GeneralHelpers.fileExists(parentPath)) {
                File parentFile = new File(parentPath);
                usableSpace = parentFile.getUsableSpace();
                parentFile.getTotalSpace();
            }

            // Rejects the copy when the destination volume has fewer usable bytes than the source
            // length; availableSize only formats the number for the exception message.
            if (usableSpace < srcFile.length()) {
                String availableSize;
                if (usableSpace == 0L) {
                    availableSize = "0";
                } else if (usableSpace < 1024) {
                    availableSize = usableSpace + "";
                } else {
                    double bytes = usableSpace;
                    // exp is the whole power of 1024 that fits, for example 5,242,880 bytes gives
                    // exp 2, and dividing by 1024^2 prints 5.0.
                    int exp = (int) (Math.log(bytes) / Math.log(1024));
                    String unit = "" + "".charAt(exp - 1);
                    availableSize = String.format(AdAnalytics.getLocale(), "", bytes / Math.pow(1024, exp), unit);
                }

                throw new IOException("No enough space for " + destFile.getParent() + ", its available size is: " + availableSize);
            } else if (destFile.exists()) {
                if (destFile.isDirectory()) {
                    throw new IOException("Destination '" + destFile + "' exists and is a directory.");
                } else {
                    throw new IOException("Destination '" + destFile + "' exists.");
                }
            } else {
                File parentFile = destFile.getParentFile();
                // Throws when there is no parent directory or when a missing parent cannot be
                // created with mkdirs.
                if (parentFile == null || (!parentFile.exists() || !parentFile.isDirectory()) && !parentFile.isDirectory() && !parentFile.mkdirs()) {
                    throw new IOException("Failed to ensure the parent directory of the file:" + destFile);
                } else {

                    // Listeners run after validation and before any byte is written, so they are
                    // not told about copies rejected above.
                    for (FileOperationListener listener : listeners) {
                        listener.beforeCopy(srcFile, destFile);
                    }

                    LOG.debug("Copy, " + srcFile.getAbsolutePath() + " -> " + destFile.getAbsolutePath());

                    // The destination is checked again after the listeners have run, so an
                    // existing file is never overwritten.
                    if (destFile.exists()) {
                        throw new IOException("Destination '" + destFile + "' exists.");
                    } else {
                        ByteBuffer buffer = ByteBuffer.allocate(1024 * 256);
                        FileInputStream fis = null;
                        FileOutputStream fos = null;
                        FileChannel input = null;
                        FileChannel output = null;
                        boolean hasByteCountZeroIssue = false;

                        try {
                            fis = new FileInputStream(srcFile);
                            fos = new FileOutputStream(destFile);
                            input = fis.getChannel();
                            output = fos.getChannel();
                            // The source size is read once at this point; the loop copies up to
                            // this size even if the file changes while it runs.
                            long inputSize = input.size();
                            long totalTranfer = 0L;
                            boolean needForce = false;

                            while (totalTranfer < inputSize) {
                                long size = inputSize - totalTranfer;
                                // Each step moves at most 4096 bytes, for example a 10,000-byte
                                // file goes in steps of 4096, 4096 and 1808.
                                long readCount = 1024 * 4;
                                if (size <= readCount) {
                                    readCount = size;
                                }

                                try {
                                    long transfer;
                                    // While the position still fits in an int, the channel's
                                    // transferFrom copies the chunk straight into the destination
                                    // at the same offset.
                                    if (totalTranfer <= Integer.MAX_VALUE) {
                                        transfer = output.transferFrom(input, totalTranfer, readCount);
                                    } else {
                                        // Past Integer.MAX_VALUE the copy goes through the 256 KB
                                        // buffer with positional read and write, forcing the
                                        // output to disk once before the first such chunk and
                                        // again after each chunk.
                                        if (!needForce) {
                                            output.force(true);
                                            needForce = true;
                                        }

                                        input.read(buffer, totalTranfer);
                                        ((Buffer) buffer).flip();
                                        transfer = output.write(buffer, totalTranfer);
                                        output.force(true);
                                        // compact keeps any bytes that were not written at the
                                        // front of the buffer for the next write.
                                        buffer.compact();
                                    }

                                    // The first zero-byte transfer is logged and the loop tries
                                    // the same position again; a second one ends the loop.
                                    if (transfer > 0) {
                                        totalTranfer += transfer;
                                    } else if (!hasByteCountZeroIssue) {
                                        hasByteCountZeroIssue = true;
                                        LOG.error("hasByteCountZeroIssue", null);
                                        totalTranfer += transfer;
                                    } else {
                                        hasByteCountZeroIssue = true;
                                        // A second empty transfer: the source has no more bytes (it shrank).
                                        break;
                                    }
                                } catch (ClosedByInterruptException e) {
                                    // An interrupt closes the channels; the partial destination is
                                    // deleted and the loop ends without an exception.
                                    LOG.debug("Cancel copy by interrupt");
                                    if (destFile.exists()) {
                                        deleteFile(destFile);
                                    }
                                    break;
                                } catch (IllegalArgumentException e) {
                                    // An IllegalArgumentException from the channel calls is turned
                                    // into an IOException after the partial destination has been
                                    // removed.
                                    if (destFile.exists()) {
                                        deleteFile(destFile);
                                    }
                                    throw new IOException(e);
                                }
                            }

                            // Flushing and then syncing the descriptor pushes the written bytes to
                            // the device before the streams are closed and the copy is verified.
                            fos.flush();
                            fos.getFD().sync();
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException ignored) {

                                }
                            }

                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {

                                }
                            }

                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException ignored) {

                                }
                            }

                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException ignored) {

                                }
                            }
                        } catch (Exception e) {
                            // Any failure in the transfer or in closing removes the destination
                            // and rethrows the same exception.
                            if (destFile.exists()) {
                                deleteFile(destFile);
                            }

                            throw e;
                        } finally {
                            // Closing again in finally releases the streams on the failure path
                            // too; on the success path they are already closed.
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException ignored) {

                                }
                            }

                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {

                                }
                            }

                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException ignored) {

                                }
                            }

                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException ignored) {

                                }
                            }

                        }

                        if (hasByteCountZeroIssue) {
                            LOG.error("hasByteCountZeroIssue", null);
                        }

                        LOG.debug("contentEqualsRoughly, file 1: " + srcFile + ", file2:" + destFile);
                        // compareFiles returns 0 for different lengths, 1 for the same canonical
                        // file and -1 for equal lengths that still need a content check.
                        int isEqualRoughly = compareFiles(srcFile, destFile);
                        boolean contentEqual;
                        if (isEqualRoughly < 0) {
                            // Only reached with equal lengths, so contentEqual starts as true here
                            // unless the file changed after compareFiles ran.
                            contentEqual = srcFile.length() == destFile.length();
                            if (!contentEqual) {
                                LOG.debug("length not equal, file1:" + srcFile.length() + ", file2:" + destFile.length());
                            } else if (srcFile.length() >= 50L) {
                                // Files of 50 bytes or more are compared by sampling three 10-byte
                                // regions; for a 100-byte file these start at offsets 0, 90 and
                                // 45.
                                contentEqual = regionEquals(srcFile, destFile, 0L, 10) && regionEquals(srcFile, destFile, srcFile.length() - 10L, 10)
                                        && regionEquals(srcFile, destFile, srcFile.length() / 2L - 5L, 10);
                            } else {
                                // Files under 50 bytes are compared byte by byte, after
                                // compareFiles is asked once more for a definite answer.
                                int contentEqualByObserver = compareFiles(srcFile, destFile);
                                if (contentEqualByObserver < 0) {
                                    FileInputStream fin1 = null;
                                    FileInputStream fin2 = null;

                                    try {
                                        fin1 = new FileInputStream(srcFile);
                                        fin2 = new FileInputStream(destFile);
                                        InputStream in1;
                                        // A FileInputStream is never a BufferedInputStream, so
                                        // both streams are always wrapped to make the single-byte
                                        // reads cheap.
                                        if (!((Object) fin1 instanceof BufferedInputStream)) {
                                            in1 = new BufferedInputStream(fin1);
                                        } else {
                                            in1 = fin1;
                                        }

                                        InputStream in2;
                                        if (!((Object) fin2 instanceof BufferedInputStream)) {
                                            in2 = new BufferedInputStream(fin2);
                                        } else {
                                            in2 = fin2;
                                        }

                                        int b;
                                        // Reads both files in step and marks a mismatch on the
                                        // first differing byte, including when the second file
                                        // ends early and returns -1.
                                        for (b = in1.read(); -1 != b; b = in1.read()) {
                                            if (b != in2.read()) {
                                                contentEqual = false;
                                                break;
                                            }
                                        }

                                        // If the first file ended with every byte matching, any
                                        // byte left in the second file still makes the contents
                                        // unequal.
                                        if (contentEqual && in2.read() != -1) {
                                            contentEqual = false;
                                        }
                                    } finally {
                                        if (fin1 != null) {
                                            try {
                                                fin1.close();
                                            } catch (IOException ignored) {

                                            }
                                        }

                                        if (fin2 != null) {
                                            try {
                                                fin2.close();
                                            } catch (IOException ignored) {

                                            }
                                        }

                                    }
                                } else {
                                    // Here 1 (same file) counts as equal and 0 (different length)
                                    // counts as unequal.
                                    contentEqual = contentEqualByObserver != 0;
                                }
                            }
                        } else {
                            // A result of 0 means the lengths differ, so the destination is
                            // deleted below.
                            contentEqual = isEqualRoughly != 0;
                        }

                        // A mismatched copy is deleted and reported, so a bad destination is not
                        // left on disk.
                        if (!contentEqual) {
                            deleteFile(destFile);
                            throw new IOException("targetFile is not content equal with srcFile");
                        } else {
                            if (preserveFileDate) {
                                long srcModifiedTime = srcFile.lastModified();
                                // A last-modified time of 0 means the time is unknown, so it is
                                // not copied; failing to set it is only logged.
                                if (srcModifiedTime > 0L && !destFile.setLastModified(srcModifiedTime)) {
                                    LOG.error("Fail to set last modified time", null);
                                }
                            }

                            // afterCopy runs only after the copy has passed verification.
                            for (FileOperationListener listener : listeners) {
                                listener.afterCopy(srcFile, destFile);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the result of File.delete; beforeDelete always runs, and afterDelete runs only if
     * the delete succeeded.
     */
    public static boolean deleteFile(File file) {
        notifyBeforeDelete(file);
        boolean isSuccess = file.delete();
        if (isSuccess) {
            notifyAfterDelete(file);
        }

        return isSuccess;
    }

    /**
     * Deletes depth-first and stops at the first failure, returning false and leaving the
     * remaining entries in place.
     */
    public static boolean deleteRecursively(File file) {
        LOG.debug("==> deleteRecursively: " + file);
        // A path that does not exist counts as already deleted.
        if (!file.exists()) {
            return true;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // A null or empty listing skips the loop; the delete of the directory itself below
                // then succeeds only if it is really empty.
                if (files != null && files.length > 0) {
                    File[] children = files;
                    int count = files.length;

                    for (int i = 0; i < count; ++i) {
                        File f = children[i];
                        if (f.isFile()) {
                            notifyBeforeDelete(f);
                            if (!f.delete()) {
                                LOG.error("Fail to delete file, path: " + f.getAbsolutePath(), null);
                                return false;
                            }

                            notifyAfterDelete(f);
                        } else if (!deleteRecursively(f)) {
                            return false;
                        }
                    }
                }
            }

            // The path itself, a file or a directory that is now empty, is deleted last with the
            // same notifications as its children.
            notifyBeforeDelete(file);
            boolean result = file.delete();
            if (result) {
                notifyAfterDelete(file);
            } else {
                LOG.error("Fail to delete file, path: " + file.getAbsolutePath(), null);
            }

            return result;
        }
    }

    /**
     * Gives a cheap three-way result without reading content: 0 when the lengths differ, 1 when
     * both paths resolve to the same canonical file, -1 when the lengths are equal but the files
     * differ.
     */
    public static int compareFiles(File file1, File file2) throws IOException {
        Objects.requireNonNull(file1, "File1 must not be null");
        Objects.requireNonNull(file2, "File2 must not be null");
        if (!file1.exists()) {
            throw new FileNotFoundException(file1 + " is not found");
        } else if (!file2.exists()) {
            throw new FileNotFoundException(file2 + " is not found");
        } else if (!file1.isDirectory() && !file2.isDirectory()) {
            if (file1.length() != file2.length()) {
                LOG.debug("length not equal, file1:" + file1.length() + ", file2:" + file2.length());
                return 0;
            } else {
                return file1.getCanonicalFile().equals(file2.getCanonicalFile()) ? 1 : -1;
            }
        } else {
            throw new IOException("Can't compare directories, only files");
        }
    }

    static {
        // Runs once when the class loads.
        Arrays.sort(EMPTY_INTS);
        // Extension sets are built here but not kept.
        new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "raw", ""));
        new HashSet<>(Arrays.asList("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        new HashSet<>(Arrays.asList("", "", "", "", "", "", ""));
    }

    /**
     * Calls afterDelete on each listener in list order.
     */
    public static void notifyAfterDelete(File file) {
        for (FileOperationListener listener : listeners) {
            listener.afterDelete(file);
        }

    }

    /**
     * Calls beforeDelete on each listener in list order; it runs even if the delete later fails.
     */
    public static void notifyBeforeDelete(File file) {
        for (FileOperationListener listener : listeners) {
            listener.beforeDelete(file);
        }

    }

    /**
     * Callbacks around copyFile and the delete methods; the before-hooks run before the file
     * system changes, and the after-hooks run only on success.
     */
    public interface FileOperationListener {
        void beforeCopy(File srcFile, File destFile);

        void beforeDelete(File file);

        void afterDelete(File file);

        void afterCopy(File srcFile, File destFile);
    }
}
