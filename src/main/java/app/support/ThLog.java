/*
 * Tagged logger that checks each level against the shared minLevel threshold and prefixes messages
 * with the instance tag. Output goes straight to android.util.Log under the single defaultTag.
 * When useAppLogger is set, output goes instead to the delegate's logger field, with
 * g.j.a.d_2.a_10 used while that field is null. forClass builds an instance from a class, decoding
 * a hex-and-XOR tag from classTags when one is registered. setLevel reaches the delegate only if
 * useAppLogger is already true when it is called.
 */
package app.support;

import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ThLog {
    /**
     * When set, forClass throws for any class without a registered tag. Otherwise it falls back to
     * the class's simple name.
     */
    public static boolean crashOnMissingTag;
    // 用于解密类标签的异或密钥
    public static final String xorKey = new String(hexToBytes("676F6F645F6776"));
    /**
     * Volatile so that a change takes effect on all threads. The delegate is final and created as
     * a ThinkSdkConfigProvider, so the casts on this path hold.
     */
    public static volatile boolean useAppLogger = false;
    /**
     * The Android log tag for every instance on the direct Log path. The per-instance tag goes
     * into the message text instead.
     */
    public static String defaultTag = "ThApp";
    public final String tag;
    /**
     * A message is logged only when minLevel is at or below its level's threshold: verbose 1,
     * debug 2, info 3, warn 4, error 5. At the default of 6, everything is suppressed. setLevel(2)
     * enables debug, info, warn and error, but not verbose.
     */
    public static volatile int minLevel = 6;
    public static final LogDelegate delegate = new ThinkSdkConfigProvider();
    /**
     * Maps a class to its hex-encoded, XORed tag. forClass only reads this map and decodes the tag
     * on each lookup.
     */
    public static final Map<Class<?>, String> classTags = new HashMap();

    public ThLog(String tag) {
        this.tag = tag;
    }

    /**
     * Returns a new ThLog on each call. The decoded tag is not stored back, so repeated lookups
     * decode again.
     */
    public static ThLog forClass(Class<?> clazz) {
        String cachedTag = (String) classTags.get(clazz);
        if (cachedTag == null) {
            if (crashOnMissingTag) {
                throw new NullPointerException("You must define the ThLogTag of the class, " + clazz.getName());
            } else {
                return new ThLog(clazz.getSimpleName());
            }
        } else {
            String decryptedTag = decrypt(cachedTag);
            return new ThLog(decryptedTag);
        }
    }

    // 十六进制解码后与密钥逐字节异或
    public static String decrypt(String input) {
        // Hex-decodes the input, then XORs byte i with key byte i mod key length, cycling the key,
        // and reads the result as UTF-8. With a 7-byte key, input byte 9 uses key byte 2.
        byte[] inputBytes = hexToBytes(input);
        byte[] xorKeyBytes = xorKey.getBytes();
        byte[] decryptedBytes = new byte[inputBytes.length];

        for (int i = 0; i < inputBytes.length; ++i) {
            decryptedBytes[i] = (byte) (inputBytes[i] ^ xorKeyBytes[i % xorKeyBytes.length]);
        }

        Charset standardCharset = StandardCharsets.UTF_8;
        return new String(decryptedBytes, standardCharset);
    }

    /**
     * Reads two hex digits per byte, and a trailing odd digit is dropped: "1F2" yields the single
     * byte 0x1F. A malformed pair is printed and left as 0 instead of aborting.
     */
    public static byte[] hexToBytes(String hexString) {
        int byteArrayLength = hexString.length() / 2;
        byte[] byteArray = new byte[byteArrayLength];

        for (int index = 0; index < byteArrayLength; ++index) {
            try {
                byteArray[index] = Integer.valueOf(hexString.substring(index * 2, index * 2 + 2), 16).byteValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return byteArray;
    }

    /**
     * Always stores the threshold. When routing to the delegate, it also converts the level with
     * toLibraryLevel, writes it into the provider's builder (creating a builder if none exists),
     * and rebuilds configProvider.logger from that builder. With useAppLogger false, only minLevel
     * changes.
     */
    public static void setLevel(int level) {
        minLevel = level;
        if (useAppLogger) {
            ThinkSdkConfigProvider configProvider = (ThinkSdkConfigProvider) delegate;
            int appCenterLevel = ThinkSdkConfigProvider.toLibraryLevel(level);
            g.j.a.c.a builder = configProvider.builder;
            if (builder != null) {
                builder.a = appCenterLevel;
                configProvider.builder = builder;
            } else {
                builder = new g.j.a.c.a();
                builder.a = appCenterLevel;
                configProvider.builder = builder;
            }

            builder = configProvider.builder;
            configProvider.logger = new g.j.a.c(builder);
        }
    }

    public void debug(String message) {
        // Debug is enabled at minLevel 2 or lower. On the direct path it is written with Log.i,
        // not Log.d.
        if (minLevel <= 2) {
            message = this.formatMessage(message);
            if (useAppLogger) {
                g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                if (logger != null) {
                    logger.b(Log.DEBUG, message);
                } else {
                    // While the provider has no logger yet, g.j.a.d_2.a() is called first and the
                    // message goes to g.j.a.d_2.a_10. Every level method repeats this fallback.
                    g.j.a.d_2.a();
                    g.j.a.d_2.a_10.b(Log.DEBUG, message);
                }
            } else {
                Log.i(defaultTag, message);
            }

        }
    }

    public void error(String message, Throwable throwable) {
        if (minLevel <= 5) {
            // Splits four ways on which arguments are null. Only the throwable-only case skips
            // formatMessage, so its output has no [tag] prefix. With both null, the line reads
            // "[tag] null".
            if (message == null && throwable == null) {
                message = this.formatMessage(null);
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.b(Log.ERROR, message);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.b(Log.ERROR, message);
                    }
                } else {
                    Log.e(defaultTag, message);
                }
            } else if (message == null) {
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.a(Log.ERROR, throwable);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.a(Log.ERROR, throwable);
                    }
                } else {
                    Log.e(defaultTag, "", throwable);
                }
            } else if (throwable == null) {
                message = this.formatMessage(message);
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.b(Log.ERROR, message);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.b(Log.ERROR, message);
                    }
                } else {
                    Log.e(defaultTag, message);
                }
            } else {
                message = this.formatMessage(message);
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.c(Log.ERROR, message, throwable);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.c(Log.ERROR, message, throwable);
                    }
                } else {
                    Log.e(defaultTag, message, throwable);
                }
            }

        }
    }

    /**
     * "FreshdeskApi" and "Request failed" give "[FreshdeskApi] Request failed". A null message
     * becomes "[FreshdeskApi] null" through string concatenation.
     */
    public final String formatMessage(String message) {
        return "[" + this.tag + "] " + message;
    }

    public void info(String message) {
        // Info is enabled at minLevel 3 or lower and, on the direct path, is also written with
        // Log.i.
        if (minLevel <= 3) {
            message = this.formatMessage(message);
            if (useAppLogger) {
                g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                if (logger != null) {
                    logger.b(Log.INFO, message);
                } else {
                    g.j.a.d_2.a();
                    g.j.a.d_2.a_10.b(Log.INFO, message);
                }
            } else {
                Log.i(defaultTag, message);
            }

        }
    }

    public void verbose(String message) {
        // Verbose has the strictest gate, minLevel 1 or lower. The direct path again writes it
        // with Log.i.
        if (minLevel <= 1) {
            message = this.formatMessage(message);
            if (useAppLogger) {
                g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                if (logger != null) {
                    logger.b(Log.VERBOSE, message);
                } else {
                    g.j.a.d_2.a();
                    g.j.a.d_2.a_10.b(Log.VERBOSE, message);
                }
            } else {
                Log.i(defaultTag, message);
            }

        }
    }

    public void warn(String message, Throwable throwable) {
        if (minLevel <= 4) {
            // The same four-way split as error, at WARN level, enabled at minLevel 4 or lower.
            if (message == null && throwable == null) {
                message = this.formatMessage(null);
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.b(Log.WARN, message);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.b(Log.WARN, message);
                    }
                } else {
                    Log.w(defaultTag, message);
                }
            } else if (message == null) {
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.a(Log.WARN, throwable);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.a(Log.WARN, throwable);
                    }
                } else {
                    Log.w(defaultTag, "", throwable);
                }
            } else if (throwable == null) {
                message = this.formatMessage(message);
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.b(Log.WARN, message);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.b(Log.WARN, message);
                    }
                } else {
                    Log.w(defaultTag, message);
                }
            } else {
                message = this.formatMessage(message);
                if (useAppLogger) {
                    g.j.a.c logger = ((ThinkSdkConfigProvider) delegate).logger;
                    if (logger != null) {
                        logger.c(Log.WARN, message, throwable);
                    } else {
                        g.j.a.d_2.a();
                        g.j.a.d_2.a_10.c(Log.WARN, message, throwable);
                    }
                } else {
                    Log.w(defaultTag, message, throwable);
                }
            }

        }
    }
}
