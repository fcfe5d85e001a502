/*
 * Static helpers for the push code. They cover file deletion that walks directories without
 * descending into symbolic links, quiet stream closing, checked opening of files for reading or
 * writing, and reading or writing a JSON object as a UTF-8 file. Other helpers map the device
 * locale, a country code and the current time-zone offset to the short codes PushRequestController
 * sends, falling back to "misc" for values outside fixed lists. readJsonFile and writeJsonFile
 * build on the open and close helpers, and deleteContents and deleteRecursively call each other to
 * walk a tree.
 */
package app.push.util;

import androidx.annotation.NonNull;

import app.common.AndroidUtils;
import app.fgservice.StringUtils2;
import app.support.ThLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushUtils {

  public static final ThLog LOG = new ThLog("PushUtils");

  /**
   * Deletes everything inside a directory but keeps the directory itself; a missing path or a
   * plain file raises IllegalArgumentException.
   */
  public static void deleteContents(@NonNull File directory) throws IOException {
    if (!directory.exists()) {
      throw new IllegalArgumentException(directory + " does not exist");
    }
    if (!directory.isDirectory()) {
      throw new IllegalArgumentException(directory + " is not a directory");
    }

    File[] files = directory.listFiles();
    if (null == files) {
      // listFiles returns null in case of an IO error
      throw new IOException("Failed to list contents of " + directory);
    }

    // Deletion continues past failures so as much as possible is removed, and only the last
    // IOException is rethrown after the loop.
    IOException exception = null;
    for (File file : files) {
      try {
        deleteRecursively(file);
      } catch (IOException e) {
        exception = e;
      }
    }
    if (null != exception) {
      throw exception;
    }
  }

  /**
   * Closes the stream if it is not null and logs any IOException instead of throwing, so it can
   * run in a finally block without replacing the main exception.
   */
  public static void closeInputQuietly(InputStream input) {
    if (null != input) {
      try {
        input.close();
      } catch (IOException e) {
        LOG.error("closeQuietly : " + e.getMessage(), null);
      }
    }
  }

  public static void closeOutputQuietly(OutputStream output) {
    if (null != output) {
      try {
        output.close();
      } catch (IOException e) {
        LOG.error("closeQuietly : " + e.getMessage(), null);
      }
    }
  }

  /**
   * Deletes a file, or a directory together with its contents. A directory that is a symbolic link
   * is removed as a link only, leaving the files it points to in place.
   */
  public static void deleteRecursively(@NonNull File file) throws IOException {
    if (file.isDirectory()) {
      if (file.exists()) {
        // whether the directory is a symbolic link
        boolean isSymbolic;
        //noinspection ConstantConditions
        if (null == file.getParent()) {
          File canonFile = file.getCanonicalFile();
          // without a parent, compare the canonical file with the absolute one
          isSymbolic = !canonFile.equals(file.getAbsoluteFile());
        } else {
          // Resolving only the parent and re-attaching the name leaves the last path component
          // unresolved, so any difference between canonical and absolute forms comes from that
          // component being a link.
          File parentFile = file.getParentFile();
          //noinspection ConstantConditions
          if (null != parentFile) {
            File canonFile = parentFile.getCanonicalFile();
            File temp = new File(canonFile, file.getName());
            // if the canonical "sibling" is equal to the
            // absolute, then its not symbolic
            isSymbolic = !temp.getCanonicalFile().equals(temp.getAbsoluteFile());
          } else {
            isSymbolic = false;
          }
        }
        // For a link only the link entry is deleted below, not its target's contents.
        if (!isSymbolic) {
          deleteContents(file);
        }
        if (!file.delete()) {
          throw new IOException("Unable to delete directory " + file + ".");
        }
      }
    } else {
      // Existence is checked before deleting so that a missing file is reported as
      // FileNotFoundException rather than a generic IOException.
      boolean filePresent = file.exists();
      if (!file.delete()) {
        if (!filePresent) {
          throw new FileNotFoundException("File does not exist: " + file);
        }
        throw new IOException("Unable to delete file: " + file);
      }
    }
  }

  /**
   * Returns the language code used by the push server, or "misc" for an unsupported language.
   *
   * @return language code
   */
  @NonNull
  public static String getLanguageCode() {
    String language = Locale.getDefault().getLanguage().trim().toLowerCase();

    // 没有找到当前语言
    if (!getSupportedLanguages().contains(language)) {
      // E.g. a default language of "nl" is not in the list and becomes "misc".
      language = "misc";
    }
    // Only a supported "zh" reaches this branch, since "misc" does not start with "zh"; the result
    // joins language and country with an underscore.
    if (language.startsWith("zh")) {
      // Chinese is sent with its country, e.g. zh_TW
      language = StringUtils2.emptyIfNull(AndroidUtils.getLocale().getLanguage() + "_" + AndroidUtils.getLocale().getCountry());
    }
    return language;
  }

  /**
   * Trims and lowercases a country code and keeps it only if it is in the fixed list, e.g. " US"
   * becomes "us" while "nl" becomes "misc".
   */
  @NonNull
  public static String getRegionCode(@NonNull String regionCode) {
    String code = regionCode.trim().toLowerCase();
    if (!Arrays.asList("in", "id", "iq", "pk", "kr", "us", "jp", "bd", "br", "mx", "sa", "eg",
        "th", "my", "ph", "vn", "ae", "tw", "cn", "tr", "gb", "lk", "fr", "co",
        "de", "ru").contains(code)) {
      code = "misc";
    }
    return code;
  }

  /**
   * Builds a new mutable list on each call; getLanguageCode checks membership against it.
   */
  public static List<String> getSupportedLanguages() {
    final List<String> languages = new ArrayList<>();

    languages.add("en");  // English
    languages.add("ar");  // Arabic
    languages.add("de");  // German
    languages.add("es");  // Spanish
    languages.add("fr");  // French
    languages.add("in");  // Indonesian
    languages.add("it");  // Italian
    languages.add("ja");  // Japanese
    languages.add("ko");  // Korean
    languages.add("ms");  // Malay
    languages.add("pt");  // Portuguese
    languages.add("ru");  // Russian
    languages.add("th");  // Thai
    languages.add("vi");  // Vietnamese
    languages.add("tr");  // Turkish
    languages.add("hi");  // Hindi
    languages.add("zh");  // Chinese
    return languages;
  }

  /**
   * Builds a label from the current UTC offset in whole hours, including any daylight saving now
   * in force, e.g. "tz_gmt_plus_5" for +05:30 and "tz_gmt_minus_3" for -03:30.
   */
  @NonNull
  public static String getTimeZoneName() {
    final TimeZone tz = TimeZone.getDefault();
    int offset = tz.getOffset(System.currentTimeMillis());

    // Integer division truncates toward zero, so a part-hour offset loses its minutes on either
    // side of UTC.
    offset = offset / (60 * 60 * 1000);
    StringBuilder sb = new StringBuilder("tz_gmt_");
    if (offset >= 0) {
      sb.append("plus_").append(offset);
    } else {
      sb.append("minus_").append(-offset);
    }
    return sb.toString();
  }

  /**
   * Opens a file for reading after checking that it exists, is not a directory and is readable,
   * with a separate message for each case.
   */
  public static FileInputStream openInputFile(final File file) throws IOException {
    if (file.exists()) {
      if (file.isDirectory()) {
        throw new IOException(
            "File '" + file + "' exists but is a directory");
      }
      if (file.canRead() == false) {
        throw new IOException(
            "File '" + file + "' cannot be read");
      }
    } else {
      throw new FileNotFoundException(
          "File '" + file + "' does not exist");
    }
    return new FileInputStream(file);
  }

  /**
   * Opens a file for writing, creating missing parent directories first; an existing file must be
   * writable and not a directory, and FileOutputStream replaces its content.
   */
  public static FileOutputStream openOutputFile(final File file) throws IOException {
    if (file.exists()) {
      if (file.isDirectory()) {
        throw new IOException(
            "File '" + file + "' exists but is a directory");
      }
      if (file.canWrite() == false) {
        throw new IOException(
            "File '" + file + "' cannot be written to");
      }
    } else {
      final File parent = file.getParentFile();
      if (parent != null) {
        if (!parent.exists() && !parent.mkdirs()) {
          throw new IOException(
              "File '" + file + "' could not be created");
        }
      }
    }
    return new FileOutputStream(file);
  }

  /**
   * Reads the whole file into memory in 4096-byte chunks and parses it as a UTF-8 JSON object; the
   * stream is closed even when reading fails.
   */
  public static JSONObject readJsonFile(final File file) throws IOException, JSONException {
    InputStream is = null;
    byte[] bytes = null;
    String encoding = "UTF-8";
    final Charset c = Charset.forName(encoding);
    try {
      is = openInputFile(file);
      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      while (true) {
        n = is.read(buf);
        if (-1 == n)
          break;
        bos.write(buf, 0, n);
      }
      bytes = bos.toByteArray();
    } finally {
      closeInputQuietly(is);
    }
    // Text that is not a JSON object makes the constructor throw JSONException to the caller.
    final String jsonString = new String(bytes, c);
    return new JSONObject(jsonString);
  }

  /**
   * Writes the object's JSON text as UTF-8, replacing any existing content; the stream is closed
   * in finally, and a failure to close is only logged.
   */
  public static void writeJsonFile(final File file, final JSONObject jsonObject) throws IOException {
    final byte[] bytes = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    OutputStream os = null;
    try {
      os = openOutputFile(file);
      os.write(bytes, 0, bytes.length);
    } finally {
      closeOutputQuietly(os);
    }
  }
}
