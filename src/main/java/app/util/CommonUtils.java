/*
 * Gathers unrelated static helpers that other code calls directly: string encryption and XOR
 * scrambling, sRGB color math, animation and keyframe JSON parsing, zip extraction and creation,
 * HTTP cache header handling, process-name lookup, WAV and Vorbis header checks, resource version
 * persistence and image header sniffing. Several groups work in pairs: encryptAes writes the
 * layout decryptAes splits, saveMultiProcessData stores under the key getTncConfigString reads,
 * parseCacheHeaders fills an entry that buildCacheHeaders turns back into request headers, and
 * unzipFile drives extractZipEntry and createDirsIfNotExists. Shared mutable state lives in public
 * static fields (debugEnabled, appContext, cipherTransform, processName, versionInfo, wrapData)
 * that any caller can set. Several methods change behaviour depending on those fields.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

import app.Composition;
import app.display.ScaleUtils;
import app.frame.TimedValue;
import app.model.AnimatedColor;
import app.model.AnimatedFloat;
import app.model.AnimatedInteger;
import app.model.AnimatedPoint;
import app.util.json.JsonInput;
import lib.anim.AnimComposition;
import lib.anim.AnimKeyframe;
import lib.anim.keyframe.PathAnimKeyframe;
import lib.anim.model.ContentGroup;
import lib.anim.model.ContentItem;
import lib.anim.parser.ContentParser;
import lib.anim.parser.KeyframeReader;
import lib.anim.parser.ValueFactory;
import lib.billing.BillingResultData;
import app.util.helpers.GeneralHelpers;
import lib.image.load.OrientationReader;
import lib.image.load.StreamOrientationReader;
import lib.image.load.StreamTypeReader;
import lib.image.load.TypeReader;
import lib.image.load.pool.BytePool;
import lib.image.load.stream.MarkableStream;
import lib.media.MediaParseException;
import lib.media.extractor.DefaultMediaInput;
import lib.media.extractor.MediaInput;
import lib.media.extractor.wav.ChunkHeader;
import lib.media.extractor.wav.WavFormat;
import lib.media.util.ByteReader;
import lib.media.util.MediaUtil;
import lib.net.CacheStore;
import lib.net.CacheWorker;
import lib.net.NetResponse;
import lib.net.NetworkRequestQueue;
import lib.net.NetworkWorker;
import lib.net.RequestLog;
import lib.net.stack.CacheDirSupplier;
import lib.net.stack.DiskCache;
import lib.net.stack.HttpNetwork;
import lib.net.stack.UrlConnectionStack;
import lib.sdk.bridge.BridgeException;
import lib.sdk.dynamic.AlternateDynamicWebView;
import lib.sdk.dynamic.DynamicWebView;
import lib.sdk.dynamic.StandardDynamicWebView;
import lib.sdk.net.config.ConfigManager;
import lib.sdk.net.logging.NetLogger;
import lib.sdk.utils.ContextHolder;
import lib.sdk.utils.HashUtils;
import lib.sdk.utils.Logger;
import lib.sdk.utils.ProcessNameCache;
import lib.sdk.utils.StartCallback;
import lib.sdk.web.layout.SizeItem;
import lib.sdk.web.res.core.WebResourceConfig;
import lib.sdk.web.res.core.WebResourceManager;
import lib.sdk.web.res.storage.ResourceDirs;
import lib.sdk.web.res.version.VersionInfo;
import lib.sdk.web.type.ResourceType;
import lib.videocache.CacheLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：java及android常用方法集合
 */
public class CommonUtils {

    /**
     * Encrypts with a fresh random key and IV on every call and returns them together with the
     * ciphertext, so the same input gives a different result each time. Empty or null input comes
     * back unchanged, without the version prefix.
     */
    public static String encryptAes(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String encrypt_key = null; // 16进制
        String encrypt_iv = null; // 16进制
        String encrypt_content = null; // Base64
        SecureRandom rand = new SecureRandom();
        try {
            // Sixteen random bytes become a 32-character hex string. The length check below
            // discards anything else, leaving encrypt_key null.
            byte[] key = new byte[16];
            rand.nextBytes(key);
            encrypt_key = HashUtils.toHex(key);
        } catch (Exception e) {
        }
        if (encrypt_key != null && encrypt_key.length() != 32) {
            encrypt_key = null;
        }
        // The cipher key is the hex key with its halves swapped, while the unswapped hex is what
        // goes into the output. If the hex is H1 followed by H2, the cipher uses H2 followed by
        // H1, and decryptAes swaps back after reading it.
        String realKey = swapHalves(encrypt_key, 32);
        rand = new SecureRandom();
        try {
            // Eight random bytes give 16 hex characters. Those 16 ASCII characters, not the 8 raw
            // bytes, become the IV, which matches the 16-byte AES block size.
            byte[] iv = new byte[8];
            rand.nextBytes(iv);
            encrypt_iv = HashUtils.toHex(iv);
        } catch (Exception e) {
        }
        if (encrypt_iv != null && encrypt_iv.length() != 16) {
            encrypt_iv = null;
        }

        if (realKey != null && encrypt_iv != null) {
            // realKey.getBytes() yields 32 ASCII bytes, so the cipher runs with a 256-bit key
            // built from hex text.
            SecretKeySpec key = new SecretKeySpec(realKey.getBytes(), "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(encrypt_iv.getBytes()));
                encrypt_content = Base64.encodeToString(cipher.doFinal(str.getBytes("utf-8")), Base64.DEFAULT);
            } catch (Throwable e) {
                Logger.logError(e.getMessage());
            }
        }
        // The layout is one version character "3", then 32 hex key characters (positions 1 to 32),
        // then 16 IV characters (33 to 48), then Base64 ciphertext from position 49. That is
        // exactly where decryptAes cuts the string, and packEncryptedJson pairs this prefix with
        // cypher 3.
        return  "3" + (encrypt_key + encrypt_iv + encrypt_content);
    }

    /**
     * Reverses encryptAes by position: the first character is skipped without being checked, and
     * the key and IV are read back out of the string itself. It returns the plaintext, or null
     * when the Base64 part is empty or decryption throws. Input that is empty or shorter than 49
     * characters is returned unchanged.
     */
    public static String decryptAes(String str) {
        if (!TextUtils.isEmpty(str) && str.length() >= 49) {
            String encrypt_key = str.substring(1, 33);
            String encrypt_iv = str.substring(33,49);
            // The embedded key was stored unswapped, so swapping here rebuilds the same realKey
            // that encryptAes used.
            encrypt_key = swapHalves(encrypt_key,32);
            if (encrypt_iv != null && encrypt_key != null) {
                String encrypt_content = str.substring(49);
                if (!TextUtils.isEmpty(encrypt_content)) {
                    try {
                        byte[] base64_decode = Base64.decode(encrypt_content, Base64.DEFAULT);
                        SecretKeySpec key = new SecretKeySpec(encrypt_key.getBytes(), "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encrypt_iv.getBytes()));
                        // Bytes are turned back into text with the platform default charset, which
                        // on Android is UTF-8 and so matches the UTF-8 encoding used in
                        // encryptAes.
                        str = new String(cipher.doFinal(base64_decode));
                    } catch (Throwable e) {
                        str = null;
                        Logger.logError(e.getMessage());
                    }
                } else {
                    str = null;
                }
            }
        }
        return str;
    }

    /**
     * Moves the second half in front of the first, e.g. ("abcdef", 6) gives "defabc", and applying
     * it twice restores the input. It returns null when str is null or its length differs from
     * size.
     */
    public static String swapHalves(String str, int size) {
        if (null != str && str.length() == size) {
            int split = size / 2;
            return (str.substring(split, size) + str.substring(0, split));
        }
        return null;
    }

    /**
     * 对字符串做xor加密处理,返回处理后的字符串
     * @param str 待处理的原字符串
     * @return 处理后的字符串
     */
    public static String xorString(String str) {

        // The key array has one slot per character and stays zero except at indices 4 to 6, so
        // only the bytes at those positions change. str must therefore be non-null and at least
        // seven characters long, or these writes throw.
        int[] intKey =  new int[str.length()];

        intKey[4] =  6;
        intKey[5] =  1;
        intKey[6] =  1;

        // Works on the default-charset bytes, so for ASCII input each byte lines up with one
        // character and the same index in intKey.
        byte[] data = str.getBytes();
        if (data == null || data.length == 0 || intKey == null || intKey.length == 0) {
            return new String(data);
        }
        byte[] ret = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // XOR with zero leaves a byte unchanged, and XOR is its own inverse, so running the
            // result through again gives back the original bytes.
            ret[i] = (byte) ((int) data[i] ^ intKey[i  % intKey.length]);
        }
        return new String(ret);
    }

    /**
     * 对字符串的每个字符与其下标做xor处理,返回处理后的字符串
     * @param str 待处理的原字符串
     * @return 处理后的字符串
     */
    public static String unscrambleString(String str) {
        // The nested switches always follow one path. State 73 with step 96 breaks out of the
        // inner block, which sets state 74 and step 55. On the next pass, state 74 falls through
        // to the step switch, where case 55 does the work and returns, so the loop body runs at
        // most twice.
        outer:
        while (true) {
            int state = 73;
            int step = 96;
            while (true) {
                inner:
                {
                    switch (state) {
                        case 72:
                            break inner;
                        case 73:
                            switch (step) {
                                case 94:
                                    continue outer;
                                case 95:
                                case 96:
                                    break inner;
                                default:
                                    break;
                            }
                            break;
                        case 74:
                            break;
                        default:
                            state = 72;
                            continue;
                    }
                    switch (step) {
                        case 55: {
                            // Each char is XORed with its own index, e.g. "abc" becomes "aca"
                            // ('b'^1 is 'c', 'c'^2 is 'a'). Applying the method again restores the
                            // input, and a null str throws here.
                            char[] charArray = str.toCharArray();
                            for (int i = 0; i < charArray.length; i++) {
                                charArray[i] ^= i;
                            }
                            return new String(charArray);
                        }
                        case 56:
                        case 57:
                            break;
                        default:
                            continue outer;
                    }
                }
                state = 74;
                step = 55;
            }
        }
    }

    /**
     * 判断是否为图片
     *
     * @param bitmapBytes
     * @return
     */
    public static boolean isBitmapDecodable(byte[] bitmapBytes) {
        // Decodes only the header (inJustDecodeBounds), so no pixel memory is allocated. A width
        // above zero means BitmapFactory recognised the format, while undecodable or empty data
        // leaves a non-positive width and returns false.
        if (bitmapBytes == null) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
        return options.outWidth > 0;
    }

    /**
     * Reads keyframes with a scale of 1, so values are kept exactly as stored in the JSON. Use
     * parseAnimatedFloatValue or parseAnimatedPoint when values must be multiplied by the display
     * density.
     */
    @Nullable
    public static <T> List<TimedValue<T>> parseKeyframes(
            JsonInput reader, Composition composition, ValueReader<T> valueParser) throws IOException {
        return KeyframesReader.read(reader, composition, 1f, valueParser);
    }

    public static AnimatedColor parseAnimatedColor(JsonInput reader, Composition composition) throws IOException {
        return new AnimatedColor(parseKeyframes(reader, composition, ColorReader.INSTANCE));
    }

    public static AnimatedFloat parseAnimatedFloat(JsonInput reader, Composition composition) throws IOException {
        return parseAnimatedFloatValue(reader, composition, true);
    }

    /**
     * When isDp is true, every keyframe value is multiplied by ScaleUtils.dpScale(). Passing false
     * keeps values unscaled, like colors and integers.
     */
    public static AnimatedFloat parseAnimatedFloatValue(JsonInput reader, Composition composition, boolean isDp)
            throws IOException {
        return new AnimatedFloat(KeyframesReader.read(reader, composition, isDp ? ScaleUtils.dpScale() : 1.0F,
                FloatReader.INSTANCE));
    }

    public static AnimatedInteger parseAnimatedInteger(JsonInput reader, Composition composition) throws IOException {
        return new AnimatedInteger(parseKeyframes(reader, composition, IntegerReader.INSTANCE));
    }

    /**
     * Points are always scaled by the display density, unlike colors and integers, which use scale
     * 1.
     */
    public static AnimatedPoint parseAnimatedPoint(JsonInput reader, Composition composition) throws IOException {
        return new AnimatedPoint(KeyframesReader.read(reader, composition, ScaleUtils.dpScale(), PointReader.INSTANCE));
    }

    /**
     * Asks each parser in list order and returns the first answer other than UNKNOWN, so parser
     * order decides which one wins. An empty list, or all parsers answering unknown, gives
     * UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType detectImageType(
            @NonNull List<ImageHeaderParser> parsers, TypeReader parser)
            throws IOException {

        int count = parsers.size();
        for (int i = 0; i < count; i++) {
            ImageHeaderParser.ImageType type = parser.getType(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * 加密JSON数据(AES128算法加密)
     *
     * @param json 此JSON数据
     * @return 加密后封装的JSONObject
     */
    public static JSONObject packEncryptedJson(JSONObject json) {

        // Returns an empty object for null input instead of null. Otherwise the result always
        // holds "message" and "cypher". Cypher 3 marks message as encryptAes output; cypher 0
        // marks it as the plain JSON text, which is also what is stored if encryption or a put
        // throws.
        JSONObject jsonObject = new JSONObject();

        if(json == null){
            return jsonObject;
        }
        try {
            //加密message
            String encryptMessage = encryptAes(json.toString());
            if (!TextUtils.isEmpty(encryptMessage)) {
                jsonObject.put("message", encryptMessage);
                jsonObject.put("cypher", 3);
            } else {
                jsonObject.put("message", json.toString());
                jsonObject.put("cypher", 0);
            }
        } catch (Throwable e) {
            try {
                jsonObject.put("message", json.toString());
                jsonObject.put("cypher", 0);
            }catch (Throwable e1) {
                Logger.logDebug(e1.getMessage());
            }
        }

        return jsonObject;
    }

    /**
     * 根据不同进程保存跨进程配置数据
     */
    public static void saveMultiProcessData(Context context, int where, String dataStr, int processType) {
        // Only where == 1 adds an entry, under "tnc_config" plus processType, the same key
        // getTncConfigString reads; any other value saves an empty map. A missing store and all
        // exceptions are silently skipped, so the call never fails visibly.
        try {
            Map<String, String> map = new LinkedHashMap<String, String>();

            if (where == 1) {
                //tnc_config数据存储
                map.put("tnc_config" + processType, dataStr);
            }
            NetLogger.debug("MultiProcessFileUtils", "saveData = " + dataStr);
            if (ConfigManager.getInstance().getConfig(processType).store != null) {
                ConfigManager.getInstance().getConfig(processType).store.save(context, map);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 判断是否为GIF数据
     */
    public static boolean isGifData(byte[] data) {
        return !(data == null || data.length < 3) && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // A null context falls back to the context held by WebResourceManager's config. That
        // config must already be set, or this dereference throws.
        Context ctx = (context == null) ? WebResourceManager.getInstance().config.getContext() : context;
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Same fallback as getScreenWidth; heightPixels follows the current orientation, so the
        // value swaps with the width on rotation.
        Context ctx = (context == null) ? WebResourceManager.getInstance().config.getContext() : context;
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Standard sRGB decoding of one channel in 0..1: values up to 0.04045 use the linear segment
     * and the rest use the 2.4 power curve. For example, 0.5 becomes about 0.214.
     */
    public static float srgbToLinear(float color) {
        return (float) ((color <= 0.04045F) ? (color / 12.92F) :
                Math.pow((color + 0.055F) / 1.055F, 2.4F));
    }

    /**
     * Blends two ARGB colors at fraction t after converting the RGB channels to linear light, then
     * converts back, so midpoints are computed in linear space. Alpha is blended directly without
     * conversion. Equal colors return at once, skipping all the math.
     */
    public static int blendColorLinear(float t, int colorA, int colorB) {
        if (colorA == colorB) {
            return colorA;
        } else {
            // Channels are unpacked with shifts and masks and scaled to 0..1, e.g. a channel byte
            // 0x80 gives 128/255, about 0.502.
            float startAlpha = (float) (colorA >> 24 & 255) / 255.0F;
            float startRed = gammaDecode((float) (colorA >> 16 & 255) / 255.0F);
            float startGreen = gammaDecode((float) (colorA >> 8 & 255) / 255.0F);
            float startBlue = gammaDecode((float) (colorA & 255) / 255.0F);
            float endRed = gammaDecode((float) (colorB >> 16 & 255) / 255.0F);
            float endGreen = gammaDecode((float) (colorB >> 8 & 255) / 255.0F);
            float endBlue = gammaDecode((float) (colorB & 255) / 255.0F);
            float alpha = GeneralHelpers.interpolate((float) (colorB >> 24 & 255) / 255.0F, startAlpha, t, startAlpha);
            float red = GeneralHelpers.interpolate(endRed, startRed, t, startRed);
            float green = GeneralHelpers.interpolate(endGreen, startGreen, t, startGreen);
            float blue = GeneralHelpers.interpolate(endBlue, startBlue, t, startBlue);
            // Each channel is re-encoded with linearToGamma, rounded to 0..255 and packed as
            // alpha<<24 | red<<16 | green<<8 | blue. An alpha of 255 sets the sign bit, so opaque
            // colors come out as negative ints, as Android color ints do.
            return (Math.round(alpha * 255.0F) << 24
                    | Math.round(linearToGamma(red) * 255.0F) << 16
                    | Math.round(linearToGamma(green) * 255.0F) << 8)
                    | Math.round(linearToGamma(blue) * 255.0F);
        }
    }

    /**
     * Same algorithm as blendColorLinear, but it decodes with srgbToLinear, encodes with
     * linearToGammaCurve and has no shortcut for equal colors.
     */
    public static int interpolateColor(float t, int startColor, int endColor) {
        float startAlpha = (float) (startColor >> 24 & 255) / 255.0F;
        float startRed = srgbToLinear((float) (startColor >> 16 & 255) / 255.0F);
        float startGreen = srgbToLinear((float) (startColor >> 8 & 255) / 255.0F);
        float startBlue = srgbToLinear((float) (startColor & 255) / 255.0F);
        float endRed = srgbToLinear((float) (endColor >> 16 & 255) / 255.0F);
        float endGreen = srgbToLinear((float) (endColor >> 8 & 255) / 255.0F);
        float endBlue = srgbToLinear((float) (endColor & 255) / 255.0F);
        float alpha = GeneralHelpers.interpolate((float) (endColor >> 24 & 255) / 255.0F, startAlpha, t, startAlpha);
        float red = GeneralHelpers.interpolate(endRed, startRed, t, startRed);
        float green = GeneralHelpers.interpolate(endGreen, startGreen, t, startGreen);
        float blue = GeneralHelpers.interpolate(endBlue, startBlue, t, startBlue);
        return (Math.round(alpha * 255.0F) << 24
                | Math.round(linearToGammaCurve(red) * 255.0F) << 16
                | Math.round(linearToGammaCurve(green) * 255.0F) << 8)
                | Math.round(linearToGammaCurve(blue) * 255.0F);
    }

    /**
     * Inverse of the sRGB decode: values up to 0.0031308 are multiplied by 12.92, and others go
     * through 1.055 * x^(1/2.4) - 0.055. For example, 0.214 comes back to about 0.5.
     */
    public static float linearToGamma(float linear) {
        return (float) ((linear <= 0.0031308F) ? (12.92F * linear) :
                (1.0549999F * Math.pow(linear, 0.41666666F) - 0.055F));
    }

    /**
     * Same formula as linearToGamma; interpolateColor uses this one.
     */
    public static float linearToGammaCurve(float linear) {
        return (float) ((linear <= 0.0031308F) ? (12.92F * linear) :
                (1.0549999F * Math.pow(linear, 0.41666666F) - 0.055F));
    }

    /**
     * sRGB 分量转换为线性值
     */
    public static float gammaDecode(float color) {
        // Same curve as srgbToLinear; blendColorLinear uses this one.
        return (color <= 0.04045F) ? (color / 12.92F) :
                (float) Math.pow((color + 0.055F) / 1.055F, 2.4F);
    }

    /**
     * 将单个 ZipEntry 解压到目标目录
     */
    public static boolean extractZipEntry(File targetDirFile, List<File> unzipFiles, ZipFile zipFile, ZipEntry ze, String fileName) throws IOException {
        // The entry's file is added to unzipFiles before anything is written, so a failed entry
        // still appears in the list. Directories are only created. For files, an existing path
        // must be a regular file; otherwise the parent directories and the file are created first.
        // It returns true only after a full copy, and false tells unzipFile to stop. I/O errors
        // while copying propagate to the caller.
        File zipEntryFile = new File(targetDirFile, fileName);
        unzipFiles.add(zipEntryFile);
        if (ze.isDirectory()) {
            return createDirsIfNotExists(zipEntryFile);
        } else {
            boolean exist;
            if (zipEntryFile.exists()) {
                exist = zipEntryFile.isFile();
            } else if (createDirsIfNotExists(zipEntryFile.getParentFile())) {
                try {
                    exist = zipEntryFile.createNewFile();
                } catch (Throwable e) {
                    exist = false;
                }
            } else {
                exist = false;
            }
            if (exist) {
                InputStream is = null;
                OutputStream os = null;
                FileOutputStream fileOS = null;

                try {
                    fileOS = new FileOutputStream(zipEntryFile);
                    is = new BufferedInputStream(zipFile.getInputStream(ze));
                    os = new BufferedOutputStream(fileOS);

                    // Copies in 8 KB chunks until read returns -1, so entries of any size stream
                    // through without being held in memory.
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }

                    return true;
                } finally {
                    // Closes the input first, then the buffered output, so its pending bytes are
                    // flushed into fileOS before fileOS itself is closed. The nested finally
                    // blocks make every close run even if an earlier one throws.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } finally {
                            if (fileOS != null) {
                                fileOS.close();
                            }
                        }

                    }

                }
            }
            return false;
        }
    }

    /**
     * An app's main process carries the package name as its process name, while other processes of
     * the same app use a different name, so an exact match identifies the main one. A null context
     * or an unknown name gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }

        String processName = getProcessNameSafe(context);
        return context.getApplicationContext().getPackageName().equals(processName);
    }

    /**
     * Cache shared by getProcessNameSafe. Only a non-empty value counts as cached, so a failed
     * lookup is retried on the next call.
     */
    public static String processName = null;

    /**
     * Tries three sources in turn and caches whichever gives a name first:
     * Application.getProcessName on Android 9 and later, then the hidden
     * ActivityThread.currentProcessName through reflection, then the running-process list matched
     * by this process's pid. It returns null when all three fail.
     */
    public static String getProcessNameSafe(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        String name = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            try {
                name = Application.getProcessName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each stage writes its result, possibly null, into the cache before checking it, so a
        // later stage always starts from a cleared value.
        processName = name;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        //通过反射 ActivityThread 获取进程名
        try {
            name = null;
            // The class is loaded with initialize set to false, so no static initializer runs.
            // setAccessible is needed because the method is not public, and invoke with a null
            // target requires it to be static.
            @SuppressLint("PrivateApi") final Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            final Method methodOfCurrentProcessName = activityThread.getDeclaredMethod("currentProcessName");
            methodOfCurrentProcessName.setAccessible(true);
            final Object currentName = methodOfCurrentProcessName.invoke(null);
            if (currentName instanceof String) {
                name = (String) currentName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        processName = name;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        //进程号
        int pid = android.os.Process.myPid();

        //获取进程名
        name = null;
        // Last resort: scans the processes the ActivityManager reports and takes the name whose
        // pid equals this process's. A null manager or list leaves the name null.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                    if (runningAppProcessInfo.pid == pid) {
                        name = runningAppProcessInfo.processName;
                        break;
                    }
                }
            }
        }

        processName = name;
        return processName;
    }

    /**
     * 按指定语言和地区创建应用上下文
     */
    public static void setLocale(Context context, String languageStr, String countryStr) {
        // Builds a context whose resources resolve for the given language and country. Null parts
        // are treated as empty strings, so (null, null) gives the root locale, and the context
        // passed in is not changed.
        try {
            String language = languageStr == null ? "" : languageStr;
            String country = countryStr == null ? "" : countryStr;
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale(language, country));
            // The result is stored in the static appContext. If anything above throws, appContext
            // keeps its previous value.
            appContext = context.createConfigurationContext(config);
        } catch (Throwable e) {
            Logger.logError(e.getMessage());
        }

        // Runs even after a failure, so ContextHolder.context always ends up equal to appContext,
        // which may be an older context or null.
        ContextHolder.context = appContext;
    }

    /**
     * 将 Intent 的描述追加到 StringBuilder
     */
    public static void appendIntentDescription(Intent intent, StringBuilder sb) {
        // Appends a one-line summary as space-separated parts (act, cat, dat, typ, flg, pkg, cmp,
        // bnds, clip, extras, sel), e.g. "act=android.intent.action.VIEW flg=0x10000000". The
        // first flag tracks whether a separator is needed, and each part that is present clears
        // it.
        boolean first = true;
        String action = intent.getAction();
        if (action != null) {
            sb.append("act=").append(action);
            first = false;
        }
        Set<String> categories = intent.getCategories();
        if (categories != null) {
            if (!first) {
                sb.append(' ');
            }
            first = false;
            sb.append("cat=[");
            boolean firstCategory = true;
            for (String category:categories) {
                if (!firstCategory) {
                    sb.append(',');
                }
                firstCategory = false;
                sb.append(category);
            }
            sb.append("]");
        }
        Uri data = intent.getData();
        if (data != null) {
            if (!first) {
                sb.append(' ');
            }
            first = false;
            sb.append("dat=");
            String safeData;
            Class<?> uriClass = Uri.class;
            try {
                // Uri.toSafeString is not public, so it is called through reflection. On the three
                // reflection exceptions caught below, the plain toString is used instead.
                Method declaredMethod = uriClass.getDeclaredMethod("toSafeString");
                declaredMethod.setAccessible(true);
                safeData = (String) (declaredMethod.invoke(data));
            }catch (NoSuchMethodException e){
                e.printStackTrace();
                safeData=data.toString();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                safeData=data.toString();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                safeData=data.toString();
            }

            sb.append(safeData);
        }

        String type = intent.getType();
        if (type != null) {
            if (!first) {
                sb.append(' ');
            }
            first = false;
            sb.append("typ=").append(type);
        }

        // Flags are printed in hex, so FLAG_ACTIVITY_NEW_TASK alone shows as flg=0x10000000. Zero
        // flags are omitted.
        int flags = intent.getFlags();
        if (flags != 0) {
            if (!first) {
                sb.append(' ');
            }
            first = false;
            sb.append("flg=0x").append(Integer.toHexString(flags));
        }

        String pkg = intent.getPackage();
        if (pkg != null) {
            if (!first) {
                sb.append(' ');
            }
            first = false;
            sb.append("pkg=").append(pkg);
        }

        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            if (!first) {
                sb.append(' ');
            }

            first = false;
            sb.append("cmp=").append(componentName.flattenToShortString());
        }

        Rect sourceBounds = intent.getSourceBounds();
        if (sourceBounds != null) {
            if (!first) {
                sb.append(' ');
            }
            first = false;
            sb.append("bnds=").append(sourceBounds.toShortString());
        }

        if (intent.getClipData() != null) {
            if (!first) {
                sb.append(' ');
            }

            first = false;
            sb.append("(has clip)");
        }

        // Extras are rendered through appendBundle inside braces. Unlike the parts above, this
        // part does not clear first.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (!first) {
                sb.append(' ');
            }

            sb.append("extras={");
            appendBundle(bundle, sb);
            sb.append('}');
        }

        // The selector intent is described recursively in the same format after " sel=".
        Intent selector = intent.getSelector();
        if (selector != null) {
            sb.append(" sel=");
            appendIntentDescription(selector, sb);
            sb.append("}");
        }
    }

    /**
     * 将 Bundle 转换为字符串
     *
     * @param bundle
     * @return
     */
    public static String bundleToString(Bundle bundle) {
        // Produces text of the form Bundle[{key=value, ...}], or the string "null" for a null
        // bundle. Nested bundles recurse through appendBundle.
        if (bundle == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder(128);
            sb.append("Bundle[{");
            appendBundle(bundle, sb);
            sb.append("}]");
            return sb.toString();
        }
    }

    /**
     * Writes key=value pairs separated by ", " in keySet order. Primitive and object arrays go
     * through Arrays.toString, so their contents appear instead of an identity hash; e.g. an int[]
     * {1, 2} prints as [1, 2].
     */
    public static void appendBundle(Bundle bundle, StringBuilder sb) {
        boolean first = true;

        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(key).append('=');
            Object value = bundle.get(key);
            if (value instanceof int[]) {
                sb.append(Arrays.toString((int[]) value));
            } else if (value instanceof byte[]) {
                sb.append(Arrays.toString((byte[]) value));
            } else if (value instanceof boolean[]) {
                sb.append(Arrays.toString((boolean[]) value));
            } else if (value instanceof short[]) {
                sb.append(Arrays.toString((short[]) value));
            } else if (value instanceof long[]) {
                sb.append(Arrays.toString((long[]) value));
            } else if (value instanceof float[]) {
                sb.append(Arrays.toString((float[]) value));
            } else if (value instanceof double[]) {
                sb.append(Arrays.toString((double[]) value));
            } else if (value instanceof String[]) {
                sb.append(Arrays.toString((String[]) value));
            } else if (value instanceof CharSequence[]) {
                sb.append(Arrays.toString((CharSequence[]) value));
            } else if (value instanceof Parcelable[]) {
                sb.append(Arrays.toString((Parcelable[]) value));
            } else if (value instanceof Bundle) {
                // Nested bundles carry their own Bundle[{...}] marker, so nesting depth is visible
                // in the output.
                sb.append(bundleToString((Bundle) value));
            } else {
                sb.append(value);
            }
        }
    }

    /**
     * 启动activity方法
     *
     * @param context
     * @param intent
     * @param sla     判定是否启动成功回调
     * @return 是否启动成功
     */
    public static boolean startActivitySafely(Context context, Intent intent, StartCallback sla) {
        // Returns false without calling the callback when context or intent is null. Because
        // onSuccess runs inside the try, an exception thrown by the callback itself is caught,
        // passed to onFailure, and turns the result into false.
        if (context == null || intent == null) {
            return false;
        }

        boolean result = true;

        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The
            // flag is added to the caller's own intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

            if (sla != null) {
                sla.onSuccess();
            }
        } catch (Throwable e) {
            result = false;
            if (sla != null) {
                sla.onFailure(e);
            }
        }

        return result;
    }

    /**
     * 是否为音频类型
     * <pre>
     *     isAudioMimeType(null)       =   false;
     *     isAudioMimeType("audio/mpeg")    =   true;
     * </pre>
     *
     * @param type MimeType
     * @return whether the MimeType is full audio
     */
    public static boolean isAudioMimeType(String type) {
        // Matches only the main type "audio". A non-null type without a slash makes
        // getMimeMainType throw rather than return false.
        return "audio".equals(getMimeMainType(type));
    }

    /**
     * 是否为视频类型
     * <pre>
     *     isVideoMimeType(null)       =   false;
     *     isVideoMimeType("video/mpeg")    =   true;
     * </pre>
     *
     * @param type MimeType
     * @return whether the MimeType is full video
     */
    public static boolean isVideoMimeType(String type) {
        // Same rule as isAudioMimeType with "video": "video/mp4" is true, and "video" alone
        // throws.
        return "video".equals(getMimeMainType(type));
    }

    /**
     * 资源类型的主要类型
     * <pre>
     *     getMimeMainType(null)       =   null;
     *     getMimeMainType("audio/mpeg")    =   "audio";
     *     getMimeMainType("video/m4v")    =   "video";
     * </pre>
     *
     * @param type MimeType
     * @return MimeType full main type
     */
    public static String getMimeMainType(String type) {
        // Returns the part before the first slash, e.g. "video/m4v" gives "video". Null gives
        // null, but a non-null string with no slash throws IllegalArgumentException.
        if (type == null) {
            return null;
        }
        int index = type.indexOf('/');
        if (index == -1) {
            throw new IllegalArgumentException("Invalid mime type: " + type);
        }

        return type.substring(0, index);
    }

    public static boolean isMediaUri(Uri uri) {
        // True only for content URIs whose authority is exactly "media"; other content providers
        // and file URIs give false.
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * 关闭流方法
     *
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Ignores null and swallows checked exceptions from close, but rethrows runtime exceptions
        // so they still surface.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Deep-merges target into a new object, with target winning on conflicts. For example, source
     * {"a":1,"b":{"x":1}} and target {"b":{"y":2},"c":3} give {"a":1,"b":{"x":1,"y":2},"c":3}.
     * When target is null or empty, or source is null, source itself is returned, not a copy, and
     * it may be null.
     */
    public static JSONObject mergeJson(JSONObject source, JSONObject target) {
        JSONObject finalJSONObject = new JSONObject();
        if (target == null || target.length() <= 0 || source == null) {
            return source;
        } else {
            try {
                Iterator keys = source.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    Object sObj = source.opt(key);
                    Object tObj = target.opt(key);

                    // opt returns null only for a missing key, so an explicit JSON null in target
                    // still replaces the source value.
                    if (tObj == null) {
                        finalJSONObject.put(key, sObj);
                    } else if (sObj instanceof JSONObject && tObj instanceof JSONObject) {
                        finalJSONObject.put(key, mergeJson((JSONObject) sObj, (JSONObject) tObj));
                    } else if (sObj instanceof JSONArray && tObj instanceof JSONArray) {
                        finalJSONObject.put(key, mergeJsonArray((JSONArray) sObj, (JSONArray) tObj));
                    } else {
                        finalJSONObject.put(key, tObj);
                    }
                }

                // The second pass adds keys that exist only in target, placed after all source
                // keys.
                keys = target.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    if (!source.has(key)) {
                        finalJSONObject.put(key, target.opt(key));
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        return finalJSONObject;
    }

    /**
     * Merges element by element at equal indexes, recursing into nested objects and arrays. The
     * result has exactly sArr.length() entries, and tObj must not be null.
     */
    public static JSONArray mergeJsonArray(JSONArray sArr, JSONArray tObj) {
        if (tObj.length() <= 0) {
            return sArr;
        } else if (sArr == null || sArr.length() <= 0) {
            return null;
        } else {
            JSONArray finalJsonArray = new JSONArray();
            try {
                for (int i = 0; i < sArr.length(); i++) {
                    Object sObj = sArr.opt(i);
                    Object tObjItem = tObj.opt(i);

                    if (tObjItem == null) {
                        finalJsonArray.put(i, sObj);
                    } else if (sObj instanceof JSONObject && tObjItem instanceof JSONObject) {
                        finalJsonArray.put(i, mergeJson((JSONObject) sObj, (JSONObject) tObjItem));
                    } else if (sObj instanceof JSONArray && tObjItem instanceof JSONArray) {
                        finalJsonArray.put(i, mergeJsonArray((JSONArray) sObj, (JSONArray) tObjItem));
                    } else {
                        finalJsonArray.put(i, tObjItem);
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
            return finalJsonArray;
        }
    }

    /**
     * 更新已存在文件的修改时间
     */
    public static void touchFile(File file) throws IOException {
        // Sets the modification time to now; missing files are ignored. When setLastModified
        // fails, an empty file is deleted and recreated, and a non-empty one has its last byte
        // read and written back, so the file system records a fresh write. A failed recreate
        // throws IOException, and any remaining failure is only logged.
        if (file.exists()) {
            Logger.logInfo("splashLoadAd","当文件存在更新文件的修改时间");
            long now = System.currentTimeMillis();
            if (!file.setLastModified(now)) {
                long len = file.length();
                if (len == 0L) {
                    if (!file.delete() || !file.createNewFile()) {
                        throw new IOException("Error recreate zero-size file " + file);
                    }
                } else {
                    RandomAccessFile random = null;
                    try {
                        // rwd mode writes content changes to the device synchronously, so the
                        // rewritten byte reaches storage before the timestamp check below.
                        random = new RandomAccessFile(file, "rwd");
                        random.seek(len - 1L);
                        byte ch = random.readByte();
                        random.seek(len - 1L);
                        random.write(ch);
                    } catch (Throwable e) {
                        // 写入失败时忽略，下面检查修改时间
                    } finally {
                        if (random != null) {
                            random.close();
                        }
                    }
                }
                // A time still older than now means neither fallback took effect; only a warning
                // is logged.
                if (file.lastModified() < now) {
                    Logger.logWarn("Files", "Last modified date " + new Date(file.lastModified()) + " is not set for file " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Tag for the log helpers below, which print only when debugEnabled is set.
     */
    private static final String TAG = "JsBridge2";

    /**
     * 调试日志输出
     */
    public static void logInfo(String msg) {
        // Nothing is logged unless debugEnabled is true; the stack trace variants also log the
        // trace a second time as plain text.
        if (debugEnabled)
            Log.i(TAG, msg);
    }

    /**
     * 调试日志输出
     */
    public static void logWarn(String msg) {
        if (debugEnabled)
            Log.w(TAG, msg);
    }

    /**
     * 调试日志输出
     */
    public static void logWarningWithTrace(String msg, Throwable e) {
        if (debugEnabled){
            Log.w(TAG, msg, e);
            String stacktrace = android.util.Log.getStackTraceString(e);
            Log.w(TAG, "Stacktrace: " + stacktrace);
        }
    }

    /**
     * 调试日志输出
     */
    public static void logError(String msg, Throwable e) {
        if (debugEnabled){
            Log.e(TAG, msg, e);
            String stacktrace = android.util.Log.getStackTraceString(e);
            Log.e(TAG, "Stacktrace: " + stacktrace);
        }
    }

    /**
     * 将数值除以屏幕密度并四舍五入（密度无效时按 1 处理）
     */
    public static int dpToPx(Context context, float sizeInDp) {
        // Divides by the screen density, so despite its name it turns a pixel size into dp: 30 at
        // density 3.0 gives 10. A density of zero or below leaves the value unscaled. Adding 0.5
        // before the int cast rounds half up for positive values.
        Context analyticsContext = (context == null) ? WebResourceManager.getInstance().config.getContext() : context;
        float scale = getDensity(analyticsContext);
        float pixels = (scale <= 0) ? sizeInDp : (sizeInDp / scale);
        return (int) (pixels + 0.5f);
    }

    /**
     * Gets the screen density.
     *
     * @param context context
     * @return screen density
     */
    public static float getDensity(Context context) {
        // Get screen density representing the logical density of the display
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取dp所对应的像素大小
     *
     * @param context
     * @param sizeInDp
     * @return
     */
    public static float dpToPxFloat(Context context, float sizeInDp) {
        // Multiplies by density and adds 0.5 but keeps the float, so the result is shifted by half
        // a unit rather than rounded: 10 at density 2.0 gives 20.5.
        Context analyticsContext = (context == null) ? WebResourceManager.getInstance().config.getContext() : context;
        float scale = getDensity(analyticsContext);
        return (sizeInDp * scale + 0.5f);
    }

    /**
     * 获取dp所对应的像素大小
     *
     * @param context
     * @param value
     * @return
     */
    public static int dpToPxInt(Context context, float value) {
        // Multiplies by density and rounds half up through truncation, so 10 at density 2.75 gives
        // 28. Unlike dpToPxFloat, it has no fallback for a null context.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5E+00f);
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgumentMessage(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void requireArgument(boolean expression, @NonNull String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkStateValid(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Accepts start inclusive and limit exclusive and returns the index, so it can be used inline:
     * checkIndex(2, 0, 3) returns 2 and checkIndex(3, 0, 3) throws.
     */
    public static int checkIndex(int index, int start, int limit) {
        if (index < start || index >= limit) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    public static void checkArgumentBare(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 判断是否是网络连接
     *
     * @param context 上下文
     * @return true=有连接或正在连接；false=无连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Any interface in the CONNECTED or CONNECTING state counts, so a network that is still
        // being set up already returns true. Any exception while querying yields false.
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return result;
            }
            NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
            if (netWorkInfo != null) {
                for (NetworkInfo networkInfo : netWorkInfo) {
                    NetworkInfo.State state = ((networkInfo)).getState();
                    if ((state == NetworkInfo.State.CONNECTED) || (state == NetworkInfo.State.CONNECTING)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("ignored", e.toString());
        }

        return result;
    }

    /**
     * 按权重在总尺寸内分配各项尺寸
     *
     * @param total 总尺寸
     * @param dynamicSize 各项尺寸
     * @return 分配后的尺寸列表
     */
    public static List<SizeItem> distributeWeights(float total, List<SizeItem> dynamicSize) {
        // Works on clones, so the caller's items are never changed. Fixed items keep their size,
        // shrunk proportionally when total is smaller than their sum, and the remaining items are
        // weights sharing the leftover space. For example, total 100 with fixed 20 and weights 1
        // and 3 gives 20, 20 and 60, while total 30 with two fixed 20s gives 15 and 15. Sizes are
        // then rounded up to 1/16.
        List<SizeItem> listNew = new ArrayList<>();
        for (SizeItem modelSize : dynamicSize) {
            listNew.add((SizeItem) modelSize.clone());
        }

        int totalStaticSize = 0;
        int sumDynamicWeight = 0;
        boolean allStatic = true;

        // The sums are ints, so each addition truncates the fraction: fixed sizes 10.5 and 10.5
        // sum to 20, not 21.
        for (SizeItem modelSize : listNew) {
            if (modelSize.fixed) {
                //static size
                totalStaticSize = (int) (totalStaticSize + modelSize.size);
            } else {
                sumDynamicWeight = (int) (sumDynamicWeight + modelSize.size);
                allStatic = false;
            }
        }

        // When all items are fixed and there is enough room, the copies are returned as they are
        // and spare space is left unused.
        if (allStatic && total > totalStaticSize) {
            return listNew;
        }

        float widget_total = totalStaticSize;
        //空间不足时缩减静态部件
        float staticScale = total < widget_total ? total / widget_total : 1.0F;
        // Space per unit of weight, computed only when there is room beyond the fixed sizes;
        // otherwise weighted items get 0.
        float oneWeight = total > widget_total ? (total - widget_total) / sumDynamicWeight : 0.0F;

        // Growing weighted items may exceed their maxSize. Such items are pinned at maxSize and
        // marked fixed, and the whole distribution reruns on this list so the freed space is
        // shared among the items still weighted. Example: total 100 with two weights of 1, the
        // first having maxSize 30, gives oneWeight 50; the rerun treats the first as fixed 30 and
        // gives the other 70.
        if (oneWeight > 1) { //动态部件都变大了，检测是否超过最大宽度
            boolean hasOverSize = false;
            List<SizeItem> adjusted = new ArrayList<>();
            for (SizeItem itemModel : listNew) {
                if (!itemModel.fixed //未被标记
                        && itemModel.maxSize != 0 //有最大宽度
                        //放大后超过最大宽度
                        && (itemModel.size * oneWeight) > itemModel.maxSize) {
                    //调整为最大宽度，并设置为静态
                    itemModel.size = itemModel.maxSize;
                    itemModel.fixed = true;
                    hasOverSize = true;
                }
                adjusted.add(itemModel);
            }
            if (hasOverSize) {
                return distributeWeights(total, adjusted);
            }
        }

        // currentTotal truncates after each addition, so the fractions left by the 1/16 rounding
        // are dropped here and show up as space still to fill below.
        int currentTotal = 0;
        for (SizeItem itemModel : listNew) {
            if (itemModel.fixed) {
                itemModel.size = ceilToSixteenth(itemModel.size * staticScale);
            } else {
                itemModel.size = ceilToSixteenth(itemModel.size * oneWeight);
            }
            currentTotal = (int) (currentTotal + itemModel.size);
        }

        float current = currentTotal;
        if (current < total) {
            // Hands out the gap 1/16 at a time, cycling through the list with idx wrapping back to
            // 0. It gives to fixed items when shrinking and to weighted items when growing, until
            // spaceLeft reaches zero or below.
            float spaceLeft = total - current;
            //按 1/16 逐项补足剩余空间
            for (int idx = 0; idx < listNew.size() && spaceLeft > 0; idx++, idx %= listNew.size()) {
                SizeItem spec = listNew.get(idx);
                if ((total < widget_total && spec.fixed) ||
                        (total > widget_total && !spec.fixed)) {
                    spec.size += 0.0625f;
                    spaceLeft -= 0.0625f;
                }
            }
        }
        return listNew;
    }

    /**
     * Rounds up to the next multiple of 1/16: 10.01 becomes 10.0625, while 10.0625 stays as it is.
     */
    public static float ceilToSixteenth(float origin) {
        return (float) Math.ceil(origin * 16) / 16;
    }

    /**
     * Base64-decodes str and decrypts it with AES, using the default-charset bytes of key as the
     * key. The result is null for empty input or any failure, which is only printed.
     */
    @Deprecated
    public static String decryptLegacy(String str, String key) {
        String returnResult = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                byte[] decoded = Base64.decode(str, 0);
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
                // The transformation string is produced once through xorString and cached in the
                // static cipherTransform, so later calls reuse it. A value already set in that
                // field is used as is.
                if (TextUtils.isEmpty(cipherTransform)) {
                    cipherTransform = xorString("AES/CBC/PKCS5Padding");
                }
                Cipher cipher = Cipher.getInstance(cipherTransform);
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                byte[] decrypted = cipher.doFinal(decoded);
                returnResult = new String(decrypted);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return returnResult;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String source) {
        // Null, empty and whitespace-only strings count as blank, e.g. " \t\n" returns true.
        if (source == null) {
            return true;
        }
        int len = source.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(source.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解析颜色值
     *
     * @param reader JSON读取
     * @return 解析结果
     * @throws IOException
     */
    public static int parseColor(JsonReader reader) throws IOException {
        // Expects an array of channel fractions in 0..1. Each is scaled by 255 and truncated, any
        // further elements are skipped, and alpha is always 255. For example, [1, 0.5, 0] gives r
        // 255, g 127 and b 0.
        reader.beginArray();
        int r = (int) (255.0 * reader.nextDouble());
        int g = (int) (255.0 * reader.nextDouble());
        int b = (int) (255.0 * reader.nextDouble());
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return Color.argb(255, r, g, b);
    }

    /**
     * 解析内容分组
     */
    public static ContentGroup parseContentGroup(JsonReader reader, AnimComposition composition) throws IOException {
        // Reads the fields of an object the caller has already opened with beginObject, and leaves
        // the closing endObject to the caller. "hd" sets hidden, "nm" sets the name and "it" lists
        // the child items, where items returned as null are dropped; unknown keys are skipped.
        ArrayList<ContentItem> items = new ArrayList<>();
        String name = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "hd":
                    hidden = reader.nextBoolean();
                    break;
                case "it":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ContentItem item = ContentParser.parse(reader, composition);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    reader.endArray();
                    break;
                case "nm":
                    name = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return new ContentGroup(name, items, hidden);
    }

    /**
     * 解析点列表
     */
    public static List<PointF> parsePoints(JsonReader reader, float scale) throws IOException {
        // Reads an array of arrays such as [[1,2],[3,4]]. After each inner beginArray the reader
        // sits on a number, so parsePoint takes its NUMBER branch, reads x and y and skips any
        // extra values before the inner array is closed here.
        ArrayList<PointF> points = new ArrayList<>();
        reader.beginArray();
        while (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            points.add(parsePoint(reader, scale));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }

    /**
     * 解析关键帧列表
     *
     * @param reader 阅读器
     * @param composition 动画数据
     * @return 解析生成的数据
     * @throws IOException
     */
    public static <T> List<AnimKeyframe<T>> parseKeyframeList(
            JsonReader reader, AnimComposition composition, float scale, ValueFactory<T> valueFactory)
            throws IOException {
        // Accepts three shapes for "k": an array of numbers (one static keyframe), an array of
        // keyframe objects (animated, parsed one by one), or a single value. A string in place of
        // the object is treated as an expression, recorded as a composition warning, and yields an
        // empty list. Other keys are skipped.
        List<AnimKeyframe<T>> keyframes = new ArrayList<>();


        if (reader.peek() == JsonToken.STRING) { //判断是否是表达式
            composition.addWarning("Lottie doesn't support expressions.");
            return keyframes;
        }

        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "k":
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        // A number right after the bracket means the whole array is one value, so
                        // KeyframeReader receives the reader inside the array with animated set to
                        // false.
                        if (reader.peek() == JsonToken.NUMBER) { //[1,2,3] 类似形式
                            keyframes.add(KeyframeReader.parse(reader, composition, scale, valueFactory, false));
                        } else { //[{t:"..."}]类似形式
                            while (reader.hasNext()) {
                                keyframes.add(KeyframeReader.parse(reader, composition, scale, valueFactory, true));
                            }
                        }
                        reader.endArray();
                    } else { //单个关键帧
                        keyframes.add(KeyframeReader.parse(reader, composition, scale, valueFactory, false));
                    }
                    break;
                default:
                    reader.skipValue(); //不解析无用的关键帧数据
            }
        }
        reader.endObject();

        // Fills in end frames and values from each following keyframe; linkKeyframes needs a
        // non-empty list.
        linkKeyframes(keyframes);

        return keyframes;
    }

    /**
     * 链接所有关键帧：每个关键帧的结束帧与结束值取自下一个关键帧
     *
     * @param keyframes 关键帧集
     */
    public static <T> void linkKeyframes(List<? extends AnimKeyframe<T>> keyframes) {
        // 关键帧数量
        int size = keyframes.size();

        // Gives each keyframe the next one's start frame as its end frame, and the next start
        // value when its own end value is missing, rebuilding the path for path keyframes. For
        // example, keyframes starting at 0, 10 and 20 end at 10 and 20, and the last keeps its own
        // end. The list must not be empty, since the element at size - 1 is read.
        for (int i = 0; i < size - 1; i++) {
            AnimKeyframe<T> frame = keyframes.get(i);
            AnimKeyframe<T> nextFrame = keyframes.get(i + 1);

            // 结束帧设置为下一个关键帧的起始帧
            frame.endFrame = nextFrame.startFrame;

            // 没有结束值时，使用下一个关键帧的起始值
            if (frame.endValue == null && nextFrame.startValue != null) {
                frame.endValue = nextFrame.startValue;
                if (frame instanceof PathAnimKeyframe) {
                    ((PathAnimKeyframe)frame).updatePath();
                }
            }
        }

        // 找到最后的关键帧
        AnimKeyframe<T> lastFrame = keyframes.get(size - 1);

        // 缺少起始值或结束值，并且有多个关键帧时，移除最后一个关键帧
        if ((lastFrame.startValue == null || lastFrame.endValue == null) && keyframes.size() > 1) {
            // The last keyframe's start frame has already been copied into the previous keyframe's
            // endFrame, so without both values it is dropped. A single keyframe is always kept.
            keyframes.remove(lastFrame);
        }

    }

    /**
     * 将解析得到的JSON数据赋值生成为点状数据
     *
     * @param reader JSON阅读器
     * @param scale  缩放比例
     * @return 得到的点数据
     * @throws IOException
     */
    public static PointF parsePoint(JsonReader reader, float scale) throws IOException {
        // Handles three layouts. The first is [x, y, ...] with extra values skipped. The second is
        // {"x": ..., "y": ...}, where each coordinate is a number or the first element of an
        // array. The third is bare numbers when the caller has already entered the array. Both
        // coordinates are multiplied by scale, and any other token throws
        // IllegalArgumentException.
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                reader.beginArray();
                float x = (float) reader.nextDouble();
                float y = (float) reader.nextDouble();
                while (reader.peek() != JsonToken.END_ARRAY) {
                    reader.skipValue();
                }
                reader.endArray();
                return new PointF(x * scale, y * scale);
            // A missing x or y key leaves that coordinate at 0.
            case BEGIN_OBJECT:
                reader.beginObject();
                float xValue = 0f;
                float yValue = 0f;
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "x":
                            xValue = readFloatArray(reader)[0];
                            break;

                        case "y":
                            yValue = readFloatArray(reader)[0];
                            break;

                        default:
                            reader.skipValue();
                    }
                }
                reader.endObject();
                return new PointF(xValue * scale, yValue * scale);
            case NUMBER:
                float x2 = (float) reader.nextDouble();
                float y2 = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                return new PointF(x2 * scale, y2 * scale);
            default:
                throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
        }
    }

    /**
     * 将JSONArray数据读取解析为浮点型
     *
     * @param reader JSON读取
     * @return 得到的浮点数型
     * @throws IOException
     */
    public static float[] readFloatArray(JsonReader reader) throws IOException {
        // A single number becomes a one-element array, and an array keeps only its numeric
        // elements. An empty or all non-numeric array yields {0f}, so callers can always read
        // index 0.
        if (reader.peek() == JsonToken.NUMBER) {
            return new float[]{(float) reader.nextDouble()};
        } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            List<Float> array = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                if (reader.peek() == JsonToken.NUMBER) {
                    array.add((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                }
            }
            reader.endArray();

            float[] result = new float[1];
            if (array.size() > 0) {
                result = new float[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    result[i] = array.get(i);
                }
            }
            return result;
        } else {
            throw new IllegalArgumentException("Unknown value for token of type " + reader.peek());
        }
    }

    /**
     * 获取字符集
     *
     * @param headers 头
     * @param defaultCharset 默认字符集
     */
    public static String getCharsetFromHeaders(@Nullable Map<String, String> headers, String defaultCharset) {
        // Looks for a charset parameter after the first semicolon of Content-Type, e.g.
        // "text/html; charset=UTF-8" gives "UTF-8". The header name and the word charset must
        // match case exactly; anything missing falls back to defaultCharset.
        String charset;
        if (headers != null) {

            String contentType = headers.get("Content-Type");

            if (contentType != null) {
                // Each parameter is split on '=', so one with more or fewer than one '=' is
                // ignored.
                String[] params = contentType.split(";", 0);
                for (int i = 1; i < params.length; i++) {
                    String[] pair = params[i].trim().split("=", 0);
                    if (pair.length == 2) {
                        if (pair[0].equals("charset")) {
                            return pair[1];
                        }
                    }
                }
            }
            charset = defaultCharset;
        } else {
            charset = defaultCharset;
        }
        return charset;
    }

    /**
     * 将缓存头部参数统一处理
     *
     * @param entry
     * @return
     */
    public static Map<String, String> buildCacheHeaders(@Nullable CacheStore.Entry entry) {
        // Turns a stored entry into conditional request headers: If-None-Match from the ETag and
        // If-Modified-Since from lastModified. A null entry gives an immutable empty map, and a
        // lastModified of 0 or less adds no date header.
        if (null == entry) {
            return Collections.emptyMap();
        }

        Map<String, String> headers = new HashMap<String, String>();

        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }

        if (entry.lastModified > 0) {
            // A new formatter is created per call because SimpleDateFormat is not thread-safe. It
            // writes the HTTP date form in GMT with English day and month names, the form
            // parseHttpDate reads back.
            SimpleDateFormat _FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            _FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
            headers.put("If-Modified-Since", _FORMAT.format(new Date(entry.lastModified)));
        }

        return headers;
    }

    /**
     * 判断两个数值是否都有效且不超过 512 x 384
     */
    public static boolean isFalseFlag(int firstNumber, int secondNumber) {
        // True when neither value is Integer.MIN_VALUE, the first is at most 512 and the second is
        // at most 384; e.g. (512, 384) is true and (513, 1) is false. Negative values other than
        // MIN_VALUE also pass.
        if (firstNumber != Integer.MIN_VALUE && secondNumber != Integer.MIN_VALUE && firstNumber <= 512 && secondNumber <= 384) {
            return true;
        }

        return false;
    }

    /**
     * 处理 Cache-Control: max-age=x, Cache-Control: must-revalidate, Cache-Control: stale-while-revalidate=x
     * Cache-Control: no-cache, or no-store 等等
     *
     * @param response 网络请求返回对象
     * @return 缓存主体
     */
    @Nullable
    public static CacheStore.Entry parseCacheHeaders(NetResponse response) {

        // Builds a cache entry from response headers, or returns null when headers are missing or
        // Cache-Control has no-cache or no-store. With Cache-Control, softExpire is now plus
        // max-age, and finalExpire adds stale-while-revalidate unless must-revalidate or
        // proxy-revalidate is present. Without Cache-Control, Expires minus Date is added to local
        // time, so server clock skew cancels out. With neither, both expiries stay 0. Example:
        // max-age=60 and stale-while-revalidate=30 give soft now+60000 ms and final now+90000 ms.
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        if (headers == null) {
            return null;
        }

        long serverDate = 0;        // 服务器时间
        long lastModified = 0;      // 最后修改时间
        long serverExpires = 0;     // 过期
        long softExpire = 0;        // 软过期
        long finalExpire = 0;       // 最终过期
        long maxAge = 0;            // 缓存最大时间
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            String[] tokens = headerValue.split(",", 0);

            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                // Returning here means the response is never stored, whatever other directives
                // follow.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // Offsets 8 and 23 are the lengths of "max-age=" and
                        // "stale-while-revalidate=". A non-numeric value leaves the field at 0.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        if (headerValue != null) {
            lastModified = parseHttpDate(headerValue);
        }

        serverEtag = headers.get("ETag");

        // 缓存最大时间
        if (hasCacheControl) {

            // 软过期时间为当前时间加上最大时长
            softExpire = now + maxAge * 1000;

            // 需要重新验证时最终过期等于软过期，否则再加上 stale-while-revalidate 时长
            finalExpire = mustRevalidate
                    ? softExpire
                    : softExpire + staleWhileRevalidate * 1000;
        }

        // 由过期时间
        else if (serverDate > 0 && serverExpires >= serverDate) {
            // This applies only with a positive Date and an Expires not earlier than it. An
            // Expires of 0 or an unparsable date leaves both expiries at 0.
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        // All values are stored even when expiry is 0. entry.headers refers to the same map object
        // as response.headers.
        CacheStore.Entry entry = new CacheStore.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softExpiresAt = softExpire;
        entry.expiresAt = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.headers = headers;
        entry.allHeaders = response.allHeaders;

        return entry;
    }

    /**
     * 将 HTTP 响应头中的时间转化为时间戳
     *
     * @param dateStr like "Thu, 27 Aug 2020 03:14:23 GMT"
     * @return 时间戳
     */
    public static long parseHttpDate(String dateStr) {
        // Parses the day-name, date, time and zone form used in HTTP headers into epoch
        // milliseconds, reading names in English. Any ParseException returns 0, which
        // parseCacheHeaders treats as absent.
        try {
            SimpleDateFormat _FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            _FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));

            return _FORMAT.parse(dateStr).getTime();
        } catch (ParseException e) {
            // The values "0" and "-1" are commonly sent in place of a date, so they get only a
            // debug log; other failures are logged as errors.
            if ("0".equals(dateStr) || "-1".equals(dateStr)) {
                RequestLog.debug("Unable to parse dateStr: %s, falling back to 0", dateStr);
            } else {
                Log.e("Volley", RequestLog.buildMessage("Unable to parse dateStr: %s, falling back to 0", dateStr), e);
            }

            return 0;
        }
    }

    /**
     * 解压文件
     *
     * @param archive 压缩文件路径
     * @param destination 解压目标
     * @throws IOException
     */
    public static List<File> unzipFile(String archive, String destination) throws IOException {

        // Blank paths become null, and the private overload then returns null instead of throwing.
        // A null entry name means every entry is extracted.
        File archiveFile = isBlank(archive) ? null : new File(archive);

        File destinationDirFile = isBlank(destination) ? null : new File(destination);

        return unzipFile(archiveFile, destinationDirFile, null);
    }

    /**
     * (提取)
     *
     * @param archiveFile 压缩文件
     * @param destinationDirFile 解压目标目录
     * @param fullEntryName 处理实体名称 {@code null} 代表无限制
     * @throws IOException 当发生IO错误
     */
    private static List<File> unzipFile(File archiveFile, File destinationDirFile, String fullEntryName) throws IOException {
        // Extracts every entry, or only those whose name contains fullEntryName, into
        // destinationDirFile and returns the files touched. Extraction stops at the first entry
        // that cannot be created and returns the list built so far, which includes that entry. The
        // ZipFile is closed even when an entry throws.
        if (archiveFile == null || destinationDirFile == null) {
            return null;
        }

        List<File> unzipFiles = new ArrayList<>();
        ZipFile zipFile = new ZipFile(archiveFile);
        Enumeration en = zipFile.entries();

        try {
            ZipEntry ze;
            if (isBlank(fullEntryName)) { //如果名称为null，那么解压全部

                // 逐个处理压缩包里面的流
                while (en.hasMoreElements()) {

                    // 压缩文件里面的数据
                    ze = (ZipEntry)en.nextElement();
                    String fileName = ze.getName();

                    // 跳过指向压缩包外部的条目
                    if (fileName.contains("../")) {
                        // Entry names containing "../" could resolve outside the destination, so
                        // they are skipped with a warning instead of extracted.
                        Logger.logWarn("ZipUtils","entryName: " + fileName + " is dangerous!");
                        continue;
                    }

                    // 抽取压缩包里面的文件
                    if (!(extractZipEntry(destinationDirFile, unzipFiles, zipFile, ze, fileName))) {
                        break;
                    }
                }
            } else {
                while (en.hasMoreElements()) {
                    ze = (ZipEntry) en.nextElement();
                    String entryName = ze.getName();
                    if (entryName.contains("../")) {

                        Logger.logWarn("ZipUtils","entryName: " + entryName
                                + " is dangerous!");
                        continue;
                    }

                    // This is a substring match, so "img" selects both "img/a.png" and
                    // "thumbs/img1.png".
                    if (entryName.contains(fullEntryName)) {
                        // 提取给定名称的压缩包文件到目标目录
                        if (!(extractZipEntry(destinationDirFile, unzipFiles, zipFile, ze, entryName))){
                            break;
                        }
                    }
                }
            }
        } finally {
            zipFile.close();
        }

        return unzipFiles;
    }

    /**
     * 压缩文件
     *
     * @param resFileList 要压缩的文件列表
     * @param zipFile 生成的压缩文件
     * @throws IOException 当压缩过程出错
     */
    public static void zipFiles(List<File> resFileList, String zipFile) throws IOException {
        // Writes each file as a top-level entry named by the part after its last '/', so directory
        // structure is dropped and two files with the same name produce a duplicate entry. The zip
        // stream is closed in finally even when reading a file fails, and each input is closed
        // after its entry.
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile)));

        try {
            byte buffer[] = new byte[1024];
            for (File resFile : resFileList) {
                FileInputStream in = new FileInputStream(resFile);
                BufferedInputStream origin = new BufferedInputStream(in, 1024);
                try {
                    ZipEntry entry = new ZipEntry(resFile.toString().substring(
                            resFile.toString().lastIndexOf("/") + 1));
                    zipout.putNextEntry(entry);

                    int count;
                    while ((count = origin.read(buffer, 0, 1024)) != -1) {
                        zipout.write(buffer, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        } finally {
            zipout.close();
        }
    }

    /**
     * 列表是否为空
     *
     * @param list 要验证的 list
     * @return
     */
    public static boolean isListEmpty(List<?> list) {
        // Null and size 0 both count as empty.
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 反转断言 列表{@link #isListEmpty}
     * @param list
     * @return
     */
    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    /**
     * 确保目录存在，必要时创建
     */
    public static void ensureDirectory(File directory) throws IOException {
        // Throws IOException when the path exists but is not a directory, or when mkdirs fails. An
        // existing directory is accepted as is.
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException("File " + directory + " is not directory!");
            }
        } else if (!directory.mkdirs()) {
            throw new IOException(String.format(
                    "Directory %s can't be created",
                    directory.getAbsolutePath()));
        }
    }

    /**
     * 读取并校验 WAV 文件头
     */
    public static WavFormat readWavHeader(MediaInput input) throws IOException, InterruptedException {
        // Checks a RIFF/WAVE header and returns the format from the fmt chunk. It returns null
        // when the container, bit depth or format type is unsupported. A block alignment that
        // differs from channels * bits / 8 throws MediaParseException, and a fmt chunk under 16
        // bytes throws IllegalStateException. The input must be a DefaultMediaInput, since it is
        // cast below.
        Objects.requireNonNull(input);
        ByteReader scratch = new ByteReader(16);
        if (ChunkHeader.peek(input, scratch).id != MediaUtil.getIntegerCode("RIFF")) {
            return null;
        }
        byte[] data = scratch.data;
        DefaultMediaInput defaultInput = (DefaultMediaInput) input;
        // The four bytes following the RIFF chunk header are read into scratch and compared with
        // the WAVE code.
        defaultInput.peekBytes(data, 0, 4, false);
        scratch.setPosition(0);
        int riffFormat = scratch.readInt();
        if (riffFormat != MediaUtil.getIntegerCode("WAVE")) {
            GeneralHelpers.logValue("Unsupported RIFF format: ", riffFormat, "WavHeaderReader");
            return null;
        }
        // 跳过 "fmt " 之前的块
        ChunkHeader chunkHeader;
        // Passes over each chunk, using the size from its header, until one whose id matches "fmt
        // " (with its trailing space) is found.
        for (chunkHeader = ChunkHeader.peek(input, scratch); chunkHeader.id != MediaUtil.getIntegerCode("fmt ");
                chunkHeader = ChunkHeader.peek(input, scratch)) {
            defaultInput.skipPeek((int) chunkHeader.size, false);
        }
        checkStateValid(chunkHeader.size >= 16L);
        defaultInput.peekBytes(scratch.data, 0, 16, false);
        scratch.setPosition(0);
        // The fmt body is little-endian: format type, channels, sample rate, bytes per second,
        // block alignment and bits per sample, so 2+2+4+4+2+2 = 16 bytes.
        int type = scratch.readShortLE();
        int numChannels = scratch.readShortLE();
        int sampleRate = scratch.readIntLE();
        int averageBytesPerSecond = scratch.readIntLE();
        int blockAlignment = scratch.readShortLE();
        int bitsPerSample = scratch.readShortLE();
        // For 2 channels at 16 bits, the expected block alignment is 2 * 16 / 8 = 4 bytes.
        int expectedBlockAlignment = numChannels * bitsPerSample / 8;
        if (blockAlignment != expectedBlockAlignment) {
            throw new MediaParseException("Expected block alignment: " + expectedBlockAlignment + "; got: " + blockAlignment);
        }
        int encoding = MediaUtil.getPcmEncoding(bitsPerSample);
        if (encoding == 0) {
            GeneralHelpers.logValue("Unsupported WAV bit depth: ", bitsPerSample, "WavHeaderReader");
            return null;
        }
        // Only format types 1 and 65534 are accepted; any other type logs and returns null.
        if (type != 1 && type != 65534) {
            GeneralHelpers.logValue("Unsupported WAV format type: ", type, "WavHeaderReader");
            return null;
        }
        // Skips whatever part of the fmt chunk lies beyond the 16 bytes already read.
        defaultInput.skipPeek((int) chunkHeader.size - 16, false);
        return new WavFormat(numChannels, sampleRate, averageBytesPerSecond, blockAlignment, bitsPerSample, encoding);
    }

    /**
     * 校验 vorbis 头部
     */
    public static boolean verifyVorbisHeader(int headerType, ByteReader header, boolean quiet) throws MediaParseException {
        // Needs at least 7 bytes: one header-type byte followed by the six identifier bytes named
        // in the exception text. With quiet set, each failure returns false instead of throwing.
        if (header.bytesLeft() < 7) {
            if (!quiet) {
                throw new MediaParseException("too short header: " + header.bytesLeft());
            }
            return false;
        }
        if (header.readUnsignedByte() != headerType) {
            if (!quiet) {
                throw new MediaParseException("expected header type " + Integer.toHexString(headerType));
            }
            return false;
        }
        // The && chain stops at the first mismatched byte, so on failure the reader has advanced
        // anywhere from one to six bytes past the type.
        if (header.readUnsignedByte() == 118 && header.readUnsignedByte() == 111 && header.readUnsignedByte() == 114
                && header.readUnsignedByte() == 98 && header.readUnsignedByte() == 105
                && header.readUnsignedByte() == 115) {
            return true;
        }
        if (!quiet) {
            throw new MediaParseException("expected characters 'vorbis'");
        }
        return false;
    }

    /**
     * 构建 API 事件数据
     *
     * @param apiErrorCode:
     * @param apiName:
     * @param info:
     */
    public static zzfb buildEventProto(int apiErrorCode, int apiName, BillingResultData info) {
        // Passes info.responseCode, info.debugMessage and apiErrorCode to the inner builder,
        // attaches it to the outer builder together with apiName, and returns the result of zzc
        // cast to zzfb. info must not be null.
        zzfa eventBuilder = zzfb.zzv();
        zzfh apiEventInfo = zzfj.zzv();

        apiEventInfo.zzj(info.responseCode);
        apiEventInfo.zzi(info.debugMessage);
        apiEventInfo.zzk(apiErrorCode);
        eventBuilder.zzi(apiEventInfo);
        eventBuilder.zzk(apiName);
        return (zzfb) eventBuilder.zzc();
    }

    /**
     * 构建错误数据
     *
     * @param errCode
     */
    public static zzff buildErrorProto(int errCode) {
        // Single-value variant: errCode goes to the builder, and the result of zzc is cast to
        // zzff.
        zzfe errorBuilder = zzff.zzv();
        errorBuilder.zzj(errCode);
        return (zzff) errorBuilder.zzc();
    }

    /**
     * 将数据包装为 {"code":1,"__data":...} 形式的 JSON 字符串
     */
    public static String wrapJsonData(String data) {
        // Wraps data as {"code":1,"__data":data}. With wrapData set, data is also taken to be an
        // object whose members are copied to the top level by stripping its first and last
        // characters, so {"a":1} gives {"code":1,"__data":{"a":1},"a":1}. Empty or null data gives
        // just {"code":1}.
        if (TextUtils.isEmpty(data)) {
            return "{\"code\":1}";
        }

        String inner;
        // 是否需要展开数据
        if (wrapData) {
            // For "{}" the stripped text is empty, so no extra members are added and the result
            // equals the unwrapped form.
            inner = data.substring(1, data.length() - 1);
        } else {
            inner = "";
        }

        data = "{\"code\":1,\"__data\":" + data;

        if (!inner.isEmpty()) {
            data = data + "," + inner + "}";
        } else {
            data = data + "}";
        }

        return data;
    }

    /**
     * 根据异常生成错误 JSON
     */
    public static String buildErrorJson(@Nullable Throwable e) {
        // A BridgeException supplies its own code; any other throwable, or null, gives code 0.
        return "{\"code\":" + (e instanceof BridgeException ? ((BridgeException) e).code : 0) + "}";
    }

    /**
     * 创建请求队列并启动工作线程
     *
     * @param context
     * @return
     */
    public static NetworkRequestQueue createRequestQueue(Context context) {
        // Builds a queue on a disk cache under the application context and a UrlConnectionStack
        // network, then starts its workers. These are one cache worker and one network worker per
        // slot of networkWorkers, all sharing the queue's cache, network and delivery.
        HttpNetwork network = new HttpNetwork(new UrlConnectionStack());
        Context applicationContext = context.getApplicationContext();
        CacheDirSupplier cacheDirSupplier = new CacheDirSupplier(applicationContext);
        NetworkRequestQueue queue = new NetworkRequestQueue(new DiskCache(cacheDirSupplier), network);

        // 先停止已有的工作线程
        CacheWorker cacheWorker = queue.cacheWorker;
        // Any workers already present are told to quit and interrupted first, so two sets never
        // run against the same queues.
        if (cacheWorker != null) {
            cacheWorker.quit = true;
            cacheWorker.interrupt();
        }
        for (NetworkWorker worker : queue.networkWorkers) {
            if (worker != null) {
                worker.quit = true;
                worker.interrupt();
            }
        }
        queue.cacheWorker = new CacheWorker(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery);
        queue.cacheWorker.start();
        // The number of network workers is fixed by the length of the queue's networkWorkers
        // array; each slot is replaced by a freshly started worker.
        for (int i = 0; i < queue.networkWorkers.length; i++) {
            NetworkWorker worker = new NetworkWorker(queue.networkQueue, queue.network, queue.cache, queue.delivery);
            queue.networkWorkers[i] = worker;
            worker.start();
        }

        return queue;
    }

    /**
     * Read by wrapJsonData; when true, the members of an object are also copied to the top level
     * of the wrapped JSON.
     */
    public static boolean wrapData;

    /**
     * 判断给定版本是否高于当前版本信息中的版本
     */
    public static boolean isVersionCompatible(String minRequired) {
        // Returns true when minRequired is greater than the current version, or when no current
        // version is known. It returns false for an empty minRequired, equal versions or any
        // exception. Dot-separated segments are compared by length first, then as text, so "1.10"
        // against "1.9" is true. With equal shared segments the longer one wins: "1.2.3" against
        // "1.2" is true, and "1.2" against "1.2.3" is false. Segments are assumed to have no
        // leading zeros.
        try {
            if (getVersionInfo() == null || TextUtils.isEmpty(getVersionInfo().version)) {
                return true;
            }
            if (TextUtils.isEmpty(minRequired)) {
                return false;
            }
            String actualVersion = getVersionInfo().version;
            String[] minSplit = minRequired.split("\\.");
            String[] actualSplit = actualVersion.split("\\.");
            int length1 = minSplit.length;
            int length2 = actualSplit.length;
            int minLen = Math.min(length1, length2);

            for (int i = 0; i < minLen; i++) {
                int len = minSplit[i].length() - actualSplit[i].length();
                if (len != 0) {
                    return (len > 0);
                } else {
                    int cmp = minSplit[i].compareTo(actualSplit[i]);
                    if (cmp > 0) {
                        return true;
                    } else if (cmp < 0) {
                        return false;
                    } else {
                        if (i == minLen - 1) {
                            return length1 > length2;
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * 计算保存该值所需的位数
     */
    public static int bitLength(int alpha) {
        // Counts bits up to the highest set one, so 5 (binary 101) gives 3. Zero and all negative
        // values give 0, because the loop needs a positive value.
        int bitLength = 0;
        while (alpha > 0) {
            bitLength++;
            alpha >>>= 1;
        }
        return bitLength;
    }

    public static boolean createDirsIfNotExists(File directory) {
        // True when the directory already exists as a directory or was created along with its
        // parents. Null and an existing plain file give false.
        return directory != null && (directory.exists() ? directory.isDirectory() : directory.mkdirs());
    }

    public static boolean isPluginEnabled() {
        // Only plugin state 1 counts as enabled; a missing config gives false.
        WebResourceConfig plugin = WebResourceManager.getInstance().config;
        if (plugin == null) {
            return false;
        } else if (plugin.getPluginState() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The lock covers only this read. versionInfo is a public field that clearVersionInfo and
     * saveVersionInfo access directly without it.
     */
    public static synchronized VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Current resource version data used by isVersionCompatible, saveVersionInfo and
     * clearVersionInfo; null means none is loaded.
     */
    public static VersionInfo versionInfo;

    public static Context getAppContext() {
        Context context;
        // Returns null when WebResourceManager has no config yet, unlike the screen-size and dp
        // helpers, which dereference it directly.
        if (WebResourceManager.getInstance().config == null) {
            context = null;
        } else {
            context = WebResourceManager.getInstance().config.getContext();
        }
        return context;
    }

    public static DynamicWebView createDynamicWebView(Context context, com.bytedance.sdk.openadsdk.core.e.n_2 material, String dynamicKey) {
        // Chooses AlternateDynamicWebView when the static check on the context returns true and
        // StandardDynamicWebView otherwise. Both receive the same context, material and key.
        return com.bytedance.sdk.openadsdk.utils.u.l(context) ? new AlternateDynamicWebView(context, material, dynamicKey)
                : new StandardDynamicWebView(context, material, dynamicKey);
    }

    /**
     * 根据资源地址的扩展名判断资源类型
     */
    public static ResourceType getResourceType(String url) {
        // Decides by the URL path only, so query strings do not matter: "a.js?v=1" has a path
        // ending in .js and gives JS. Anything not ending in .css, .js or .html, or anything that
        // fails to parse, stays IMAGE.
        ResourceType type = ResourceType.IMAGE;
        if (!TextUtils.isEmpty(url)) {
            try {
                String path = Uri.parse(url).getPath();
                if (path != null) {
                    if (path.endsWith(".css")) {
                        type = ResourceType.CSS;
                    } else if (path.endsWith(".js")) {
                        type = ResourceType.JS;
                    } else if (!path.endsWith(".jpg") && !path.endsWith(".gif") && !path.endsWith(".png")
                            && !path.endsWith(".jpeg") && !path.endsWith(".webp") && !path.endsWith(".bmp")
                            && !path.endsWith(".ico") && path.endsWith(".html")) {
                        type = ResourceType.HTML;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return type;
    }

    /**
     * 获取缓存文件存储目录
     */
    public static File getCacheSubDir(Context context, boolean withCurrentProcessName, String dirName) {
        // Creates the folder if needed and returns it even when mkdirs fails. With
        // withCurrentProcessName, the name is prefixed with the process name from
        // getCurrentProcessName, where ':' is already '-'; e.g. process "pkg:push" and dirName
        // "video" give a folder named pkg-push-video in the cache dir.
        String root = context.getCacheDir().getAbsolutePath();
        if (withCurrentProcessName) {
            dirName = getCurrentProcessName(context) + "-" + dirName;
        }
        if (!(root == null || (root.endsWith(File.separator))))
            root = root + File.separator;
        String videoCacheDir = root + dirName;
        final File videoCacheFile = new File(videoCacheDir);
        if (!videoCacheFile.exists()) {
            videoCacheFile.mkdirs();
        }
        return videoCacheFile;
    }

    /**
     * 获取视频缓存目录
     */
    public static File getVideoCacheDir(Context context) {
        // Prefers the external Android/data/<package>/cache folder when storage is mounted and the
        // API level is 28 or lower, then the internal cache dir, then a fixed path built from the
        // package name. The result is always the video-cache subfolder, which is not created here.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        File cacheDir = null;
        if ("mounted".equals(state) && Build.VERSION.SDK_INT <= 28) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                CacheLog.warn("HttpProxyCacheDebuger", "Unable to create external cache directory");
            } else {
                cacheDir = appCacheDir;
            }
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir == null) {
            String path = "/data/data/" + context.getPackageName() + "/cache/";
            CacheLog.warn("HttpProxyCacheDebuger", "Can't define system cache directory! '" + path + "%s' will be used.");
            cacheDir = new File(path);
        }
        return new File(cacheDir, "video-cache");
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Uses ProcessNameCache.name when set. Otherwise it matches this pid in the
        // running-process list, and failing that, it reads /proc/<pid>/cmdline; either result is
        // cached in ProcessNameCache.name. The returned name has every ':' replaced by '-', so it
        // can be used inside a file name.
        String processName = ProcessNameCache.name;
        if (TextUtils.isEmpty(processName)) {
            boolean found = false;
            try {
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        if (Logger.isEnabled())
                            Logger.logVerbose("Process", "processName = " + info.processName);
                        processName = info.processName;
                        ProcessNameCache.name = processName;
                        found = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //读取 /proc/<pid>/cmdline 获取进程名
            if (!found) {
                processName = null;
                BufferedReader reader = null;
                try {
                    // cmdline holds NUL-separated arguments, and the loop stops at the first NUL
                    // (read returns 0) or at end of file, so only the first argument is taken.
                    // ISO-8859-1 maps every byte to one char, so decoding cannot fail.
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
                    int c;
                    StringBuilder builder = new StringBuilder();
                    while ((c = reader.read()) > 0) {
                        builder.append((char) c);
                    }
                    if (Logger.isEnabled())
                        Logger.logVerbose("Process", "get processName = " + builder.toString());
                    processName = builder.toString();
                } catch (Throwable t) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                }
                ProcessNameCache.name = processName;
            }
        }
        //将进程名中的 ":" 替换为 "-"
        return processName.contains(":") ? processName.replace(":", "-") : processName;
    }

    /**
     * Reads the value saveMultiProcessData wrote under "tnc_config" plus processType, and only
     * when tncConfigSP is 1. A missing store, a non-string value or any exception gives an empty
     * string.
     */
    public static String getTncConfigString(Context context, int tncConfigSP, int processType) {
        Object storedConfig = null;
        String tncConfigString = "";
        if (tncConfigSP == 1) {
            try {
                if (ConfigManager.getInstance().getConfig(processType).store != null) {
                    storedConfig = ConfigManager.getInstance().getConfig(processType).store.read(context, "tnc_config" + processType, "");
                    if (storedConfig instanceof String) {
                        tncConfigString = String.valueOf(storedConfig);
                    }
                }
            } catch (Exception e) {
            }
        }
        return tncConfigString;
    }

    /**
     * 删除版本信息文件及其资源文件
     */
    public static void clearVersionInfo() {
        // Deletes the saved temp_pkg_info.json and each resource file, named by HashUtils.hash of
        // its url, from the resource root, then clears versionInfo. Delete failures are ignored,
        // and nothing happens when no version is loaded.
        VersionInfo info = getVersionInfo();
        if (info == null) {
            return;
        }
        File resDir = ResourceDirs.getRootDir();
        try {
            File cacheVT = new File(resDir, "temp_pkg_info.json");
            cacheVT.delete();
        } catch (Throwable t) {
        }
        if (info.getResources() != null) {
            for (VersionInfo.Resource res: info.getResources()) {
                try {
                    String resName = HashUtils.hash(res.url);
                    File resFile = new File(resDir, resName);
                    resFile.delete();
                } catch (Throwable t) {
                }
            }
        }
        versionInfo = null;
    }

    /**
     * 保存版本信息到本地文件
     */
    public static void saveVersionInfo() {
        // Serialises the current version to temp_pkg_info.json in the resource root, the same file
        // clearVersionInfo removes. It writes name, version, main, fallback and each resource's
        // url, md5 and level. Invalid or missing info, or a JSON error, only logs and returns.
        final VersionInfo info = versionInfo;
        if (info == null) {
            Logger.logVerbose("Version", "version save error1");
            return;
        }
        String json = null;
        try {
            if(info.isValid()) {
                JSONObject versionJson = new JSONObject();
                versionJson.putOpt("name", info.name);
                versionJson.putOpt("version", info.version);
                versionJson.putOpt("main", info.main);
                versionJson.putOpt("fallback", info.fallback);
                JSONArray arr = new JSONArray();
                if (info.getResources() != null) {
                    for (VersionInfo.Resource o : info.getResources()) {
                        JSONObject resourceJson = new JSONObject();
                        resourceJson.putOpt("url", o.url);
                        resourceJson.putOpt("md5", o.md5);
                        resourceJson.putOpt("level", o.level);
                        arr.put(resourceJson);
                    }
                }
                versionJson.putOpt("resources", arr);
                json = versionJson.toString();
            }
        }catch (Throwable t) {
        }

        if (TextUtils.isEmpty(json)) {
            Logger.logVerbose("Version", "version save error2");
            return;
        }

        File dir = ResourceDirs.getRootDir();
        File file = new File(dir,"temp_pkg_info.json");
        // The JSON is first written to a .tmp sibling. Only if that write succeeds is the old file
        // deleted and the temp file renamed over it, so a failed write leaves the previous file in
        // place.
        File tempFile = new File(file + ".tmp");
        if (tempFile.exists()) {
            tempFile.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            fos.write(json.getBytes("utf-8"));

            if (file.exists()) {
                file.delete();
            }
            tempFile.renameTo(file);
        }catch (Throwable t) {
            Logger.logThrowable("Version", "version save error3", t);
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                }catch (IOException ie) {
                }
            }
        }
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteRecursively(File file) {
        // Deletes a file, or a directory after its contents, depth first. Null and missing paths
        // are ignored, and a failure on one child does not stop the rest.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                try {
                    file.delete();
                } catch (Throwable e) {
                }
            } else {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        if (child.isDirectory()) {
                            deleteRecursively(child);
                        } else {
                            try {
                                child.delete();
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
                try {
                    file.delete();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Gates the log helpers and rethrowIfDebug.
     */
    public static boolean debugEnabled;
    /**
     * Locale-specific context set by setLocale and copied into ContextHolder.context. Being
     * static, it stays referenced for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Cached cipher transformation for decryptLegacy, filled on first use.
     */
    public static String cipherTransform;

    /**
     * With debugEnabled set the exception propagates; otherwise it is dropped and the caller
     * carries on.
     */
    public static void rethrowIfDebug(RuntimeException e) {
        if (debugEnabled) {
            throw e;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap backgroundBitmap, int radius) {
        //Create thumbnail of the sampler size and blur it
        try {
            // The image is first scaled to 20% in each dimension, e.g. 1000x500 becomes 200x100,
            // so the blur runs on far fewer pixels. The returned bitmap stays at that reduced
            // size.
            float scaleFactor = 0.2f;
            Bitmap bitmap = Bitmap.createScaledBitmap(backgroundBitmap, Math.round(backgroundBitmap.getWidth() * scaleFactor),
                    Math.round(backgroundBitmap.getHeight() * scaleFactor), false);
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap);

            RenderScript renderScript = RenderScript.create(context);
            if (renderScript == null) {
                return null;
            }

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25. A value outside that range
            // throws, and the catch turns that into a null result.
            blur.setRadius(radius);
            blur.setInput(tmpIn);
            blur.forEach(tmpOut);

            tmpOut.copyTo(outputBitmap);

            return outputBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String levelToName(int level) {
        switch (level) {
            case 2:
                return "V";
            case 3:
                return "D";
            case 4:
                return "I";
            case 5:
                return "W";
            case 6:
                return "E";
            default:
                // Maps android.util.Log priorities 2 to 6 to V, D, I, W and E. Values outside that
                // range get an offset from the nearest end, so 1 gives "V-1" and 8 gives "E+2".
                return level < 2 ?
                        "V-" + (2 - level)
                        : "E+" + (level - 6);
        }
    }

    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers,
            @Nullable InputStream is,
            @NonNull BytePool byteArrayPool
    ) throws IOException {
        // Returns -1 for a null stream. Streams without mark support are wrapped, so the header
        // can be read and the stream reset to where reading started.
        if (is == null) {
            return -1;
        }

        if (!is.markSupported()) {
            is = new MarkableStream(is, byteArrayPool);
        }

        // Up to 5 MiB (5,242,880 bytes) may be read before the mark becomes invalid.
        final int MARK_LIMIT = 5 * 1024 * 1024;

        is.mark(MARK_LIMIT);

        return getOrientationInternal(parsers, new StreamOrientationReader(is, byteArrayPool));
    }

    public static int getOrientationInternal(
            @NonNull List<ImageHeaderParser> parsers,
            OrientationReader orientationLocker) throws
            IOException {
        // Tries parsers in order and returns the first orientation other than -1; -1 means no
        // parser recognised it.
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            final int orientation = orientationLocker.getOrientation(parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    @NonNull
    public static ImageHeaderParser.ImageType detectImageTypeFromStream(
            @NonNull List<ImageHeaderParser> parsers,
            @Nullable InputStream is,
            @NonNull BytePool byteArrayPool) throws IOException {
        // Same stream preparation as getOrientation, then detectImageType picks the first parser
        // that recognises the type. A null stream gives UNKNOWN.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new MarkableStream(is, byteArrayPool);
        }

        final int MARK_LIMIT = 5 * 1024 * 1024;
        is.mark(MARK_LIMIT);
        return detectImageType(parsers, new StreamTypeReader(is));
    }
}
