/*
 * Collects small static helpers used across the app: string and StringBuilder concatenation,
 * Bundle, Map and Intent construction, float and int formulas, logger calls, and view lookups in
 * edit fragments. The class keeps no fields, so no helper depends on a call made before it. Most
 * methods only combine their arguments; a few read outside state, such as the file system or the
 * SDK's UI config. Helpers that take a StringBuilder append to the caller's builder, which keeps
 * the added text after the call.
 */
package app.util.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.v;
import com.applovin.mediation.adapters.ByteDanceMediationAdapter;
import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.mlkit_common.zzbe;
import com.google.android.gms.internal.mlkit_common.zzbi;
import com.google.android.gms.internal.mlkit_vision_common.zzag;
import com.google.android.gms.internal.mlkit_vision_common.zzak;
import com.google.android.gms.internal.mlkit_vision_face.zzcs;
import com.google.android.gms.internal.mlkit_vision_face.zzcw;
import com.google.android.gms.measurement.internal.zzgk;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.ToningFragment;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.config.store.ValueStore;
import app.config.util.OptionalValue;
import app.support.ThLog;
import ad.provider.AdProvider;
import app.adprovider.AdProviderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GeneralHelpers {
    /**
     * postScale on a new identity matrix gives a pure scale about the origin, so (2, 0.5) doubles
     * x and halves y.
     */
    public static Matrix createScaleMatrix(float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return matrix;
    }

    /**
     * Solves centerX = scaleFactor * translationX + translationY * r for r: scaleFactor 2,
     * translationX 3, centerX 10 and translationY 2 give (10 - 6) / 2 = 2. This is float division,
     * so a translationY of 0 gives infinity or NaN instead of throwing.
     */
    public static float solveForVariable(float scaleFactor, float translationX, float centerX, float translationY) {
        return (centerX - (scaleFactor * translationX)) / translationY;
    }

    // Sets the color on the given paint and hands back a fresh Paint.
    public static Paint paintWithColor(Paint paint, int color) {
        paint.setColor(color);
        return new Paint();
    }

    /**
     * Returns the whole builder content, not just the two appended values: a builder holding "x"
     * with true and ';' returns "xtrue;".
     */
    public static String appendBoolAndChar(StringBuilder stringBuilder, boolean first, char second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    // Sets the style on the given paint and hands back a fresh Paint.
    public static Paint paintWithStyle(Paint paint, Paint.Style style) {
        paint.setStyle(style);
        return new Paint();
    }

    public static StringBuilder newBuilderWithChar(char c) {
        return new StringBuilder().append(c);
    }

    public static Bundle createStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * capacity only presizes the builder. The four strings are appended in order, a null string
     * appears as "null", and the builder is returned so the caller can keep appending.
     */
    public static StringBuilder buildCapacityStrings(int capacity, String first, String second, String third, String fourth) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb;
    }

    public static Bundle createBundleWithTwoPairs(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static StringBuilder newBuilderWithString(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * contextView only supplies the Context, not the parent; attachToRoot decides whether to
     * attach.
     */
    public static View inflateLayout(ViewGroup contextView, int layoutRes, ViewGroup parent, boolean attachToRoot) {
        // When attachToRoot is true and parent is non-null, inflate returns parent rather than the
        // newly inflated view.
        return LayoutInflater.from(contextView.getContext()).inflate(layoutRes, parent, attachToRoot);
    }

    public static StringBuilder concatWithInt(String first, int second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Sets params on the view found by id1, then returns the layout params of the view found by
     * id2. That is the view's own params object, not a copy, and id2 may equal id1.
     */
    public static ViewGroup.LayoutParams applyLayoutParams(EditMenuFragment editMenuFragment, int id1, LinearLayout.LayoutParams params,
                                                            int id2) {
        editMenuFragment.$(id1).setLayoutParams(params);
        return editMenuFragment.$(id2).getLayoutParams();
    }

    public static StringBuilder concatMixedFive(String first, int second, String third, int fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Follows the same two steps as applyLayoutParams, but finds the views through the toning
     * fragment.
     */
    public static ViewGroup.LayoutParams applyToningLayoutParams(ToningFragment toningFragment, int id1, LinearLayout.LayoutParams params,
                                                                  int id2) {
        toningFragment.$(id1).setLayoutParams(params);
        return toningFragment.$(id2).getLayoutParams();
    }

    public static StringBuilder concatWithLong(String first, long second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Turns amplitude into a fraction of the range that starts at minValue, then shifts it:
     * amplitude 15, minValue 10, range 20 and maxValue 1 give 0.25 + 1 = 1.25.
     */
    public static float normalizeAndShift(float amplitude, float minValue, float range, float maxValue) {
        return ((amplitude - minValue) / range) + maxValue;
    }

    public static StringBuilder concatTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * The duration is converted to milliseconds before it goes with key to b.a, so 2 SECONDS is
     * passed as 2000. TimeUnit.toMillis saturates at Long.MAX_VALUE instead of wrapping.
     */
    public static b createDurationEntry(TimeUnit unit, long duration, String key) {
        return b.a(key, Long.valueOf(unit.toMillis(duration)));
    }

    public static StringBuilder concatThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static IObjectWrapper readWrapperFromParcel(Parcel parcel) {
        // The strong binder is read before recycle. After this call the parcel belongs back to the
        // pool, and the caller must not touch it again.
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    public static StringBuilder concatFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Sets one int on a fresh builder and builds it. buildDetectorOptions and buildFaceOptions
     * follow the same two steps with their own builder types.
     */
    public static zzbi buildLabelerOptions(int value) {
        zzbe builder = new zzbe();
        builder.zza(value);
        return builder.zzb();
    }

    public static float scaleMultiplyAdd(float amplitude, float divisor, float scale, float frequency) {
        return (amplitude * divisor * scale) + frequency;
    }

    public static zzak buildDetectorOptions(int value) {
        zzag builder = new zzag();
        builder.zza(value);
        return builder.zzb();
    }

    /**
     * The map uses raw types, so callers get an unchecked HashMap that holds one String entry.
     */
    public static HashMap singletonHashMap(String key, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return hashMap;
    }

    public static zzcw buildFaceOptions(int value) {
        zzcs builder = new zzcs();
        builder.zza(value);
        return builder.zzb();
    }

    /**
     * Only single calls are synchronized. A caller that iterates the list must still synchronize
     * on it by hand, and newSynchronizedMap works the same way.
     */
    public static List newSynchronizedList() {
        return Collections.synchronizedList(new ArrayList());
    }

    /**
     * Stores value under key but returns result, not the stored value.
     */
    public static Integer putIntegerAndReturn(int value, HashMap map, Integer key, int result) {
        map.put(key, Integer.valueOf(value));
        return Integer.valueOf(result);
    }

    public static Map newSynchronizedMap() {
        return Collections.synchronizedMap(new HashMap());
    }

    /**
     * zzh.zzh runs first with the name of nativeValue, i and the list. The element is then read at
     * i2, which does not depend on i, so the call has already happened even if the get throws.
     */
    public static Object logAndGetItem(zzbl nativeValue, int i, List list, int i2) {
        zzh.zzh(nativeValue.name(), i, list);
        return list.get(i2);
    }

    /**
     * The entries are copied first, so later changes to hashMap do not show through the returned
     * view. The keys and values themselves are shared.
     */
    public static Map unmodifiableCopy(HashMap hashMap) {
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    /**
     * Writes value into the store under key first, then returns whatever data holds. This code
     * makes no link between the two.
     */
    public static Object recordAndFetch(Long value, ValueStore callback, String key, OptionalValue data) {
        callback.setValue(key, value);
        return data.get();
    }

    public static void setRectFromFormula(float translationY, float divisor, float translationX, RectF rect, float left, float top, float right) {
        // Only the bottom edge is computed: translationY / divisor + translationX, so 100 / 4 + 10
        // = 35. left, top and right pass through unchanged.
        rect.set(left, top, right, (translationY / divisor) + translationX);
    }

    public static Object getForwardOffset(ArrayList list, int i) {
        // A negative i counts back from the end: size 5 and i = -1 read index 4.
        return list.get((list.size() + i));
    }

    public static void setCanvasPaintFlags(int clearBits, int setBits, Canvas canvas) {
        // For everything drawn on the canvas afterwards, the flags in clearBits are cleared from
        // each paint and the flags in setBits are set.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(clearBits, setBits));
    }

    public static Object getBackwardsOffset(ArrayList list, int i) {
        // Counts back from the end: size 5 and i = 1 read index 4, the last element. An i of 0
        // reads index size and throws IndexOutOfBoundsException.
        return list.get((list.size() - i));
    }

    public static void logWarningWithValues(int value, String message, int i, String key) {
        // value only sets the builder's initial capacity. The logged text is message followed by
        // i, under the tag key.
        Log.w(key, new StringBuilder(value).append(message).append(i).toString());
    }

    public static float normalizeAndSubtract(float amplitude, float minValue, float range, float maxValue) {
        // Uses the same normalization as normalizeAndShift but subtracts at the end: amplitude 15,
        // minValue 10, range 20 and maxValue 1 give 0.25 - 1 = -0.75.
        return ((amplitude - minValue) / range) - maxValue;
    }

    public static void putFourEntries(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        // Entries are put in argument order, so if a key repeats, the later value stays; for
        // example, key1 equal to key4 leaves value4.
        map.put(key1, Integer.valueOf(value1));
        map.put(key2, Integer.valueOf(value2));
        map.put(key3, Integer.valueOf(value3));
        map.put(key4, Integer.valueOf(value4));
    }

    public static Object getFromEndList(List list, int i) {
        // Works like getBackwardsOffset but on any List: size 3 and i = 1 read index 2.
        return list.get((list.size() - i));
    }

    public static void setRectCentered(RectF rect, float height, RectF targetRect, float left, float top, float right) {
        // Only the bottom edge depends on rect: its vertical center plus height, so a center of 50
        // and a height of 20 give 70. rect itself is not modified.
        targetRect.set(left, top, right, rect.centerY() + height);
    }

    public static String formatIntStringInt(int capacity, String first, int second) {
        // capacity only presizes the builder and is not part of the output.
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static void logDebugMessage(zzgk measurement, String message) {
        // logInfoMessage and logWarningMessage reach the same chain through measurement.zzay().
        // The three helpers differ only in the logger picked by zzd, zzj or zzk.
        measurement.zzay().zzd().zza(message);
    }

    public static String formatMixedFour(int capacity, String first, int second, String third) {
        // As in formatIntStringInt, capacity is not written to the output.
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static float divideAddAdd(float x, float y, float z, float w) {
        // Only x is divided: 10 / 4 + 1 + 2 = 5.5.
        return (x / y) + z + w;
    }

    public static String formatMixedFive(int capacity, String first, int second, String third, int fourth) {
        // The leading int is the capacity; only first, second, third and fourth are written.
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static void logInfoMessage(zzgk measurement, String message) {
        measurement.zzay().zzj().zza(message);
    }

    public static String formatIntStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static void logWarningMessage(zzgk measurement, String message) {
        measurement.zzay().zzk().zza(message);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder exceptionBuilder) {
        // The RecyclerView, its adapter and its layout manager are appended through their string
        // form, so a missing adapter or layout manager shows as "null" instead of failing. The
        // full builder text is returned.
        exceptionBuilder.append(' ').append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager());
        return exceptionBuilder.toString();
    }

    public static void setTwoViewsEnabled(EditMenuFragment editMenuFragment, int id1, boolean enabled1, int id2, boolean enabled2) {
        editMenuFragment.$(id1).setEnabled(enabled1);
        editMenuFragment.$(id2).setEnabled(enabled2);
    }

    public static double sineScaleOffset(double frequency, double amplitude, double yOffset) {
        // frequency is used directly as the angle in radians: sin(pi / 2) is 1, so amplitude 3 and
        // yOffset 1 give 4.
        return (amplitude * Math.sin(frequency)) + yOffset;
    }

    public static String concatStringInt(String prefix, int suffix) {
        return prefix + suffix;
    }

    public static void logDebugTagged(String message, int code, String key) {
        android.util.Log.d(key, message + code);
    }

    public static double scaleOffsetDouble(double amplitude, double yOffset, double scale, double base) {
        // Shifts, then scales, then adds base: (5 - 1) * 2 + 10 = 18.
        return (amplitude - yOffset) * scale + base;
    }

    public static String substringLowercase(String input, int start, int end) {
        // start is inclusive and end exclusive, so "HeLLo" with 1 and 4 gives "ell". toLowerCase
        // here follows the default locale.
        return String.valueOf(input.substring(start, end).toLowerCase());
    }

    public static void logErrorTagged(String message, int code, String key) {
        android.util.Log.e(key, message + code);
    }

    public static int sumFourInts(int a, int b, int c, int d) {
        // Plain int addition, which wraps silently on overflow.
        return a + b + c + d;
    }

    public static String concatStringIntStr(String first, int second, String third) {
        return first + second + third;
    }

    public static void logWarningTagged(String message, int code, String key) {
        android.util.Log.w(key, message + code);
    }

    public static void logWarningConcat(String message, String suffix, String key) {
        android.util.Log.w(key, message + suffix);
    }

    public static String concatMixedFour(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }

    public static void sendConcatenated(String prefix, AdProvider provider, ThLog log) {
        // The provider is turned into text by string concatenation, so a null provider prints as
        // "null".
        log.debug(prefix + provider);
    }

    public static void appendMixedFive(StringBuilder stringBuilder, int first, String second, int third, String fourth) {
        // Appends in order with no separators and returns nothing. The caller reads the result
        // from its own builder.
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }

    public static float divideThenScale(float dividend, float divisor, float offset, float scale) {
        // Whatever the parameter names say, divisor is subtracted and offset is the divisor: (10 -
        // 2) / 4 * 3 = 6.
        return (dividend - divisor) / offset * scale;
    }

    public static void putConcatenatedValue(String first, String second, v map, String key) {
        // The two strings are joined before the result is passed with key to map.b.
        map.b(key, first + second);
    }

    public static void appendAndSend(StringBuilder builder, AdProviderInfo info, String suffix, ThLog log) {
        // The info and suffix stay in the caller's builder after the debug call.
        builder.append(info);
        builder.append(suffix);
        log.debug(builder.toString());
    }

    public static String concatMixedFiveStr(String first, int second, String third, int fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static void sendConcatenatedStrings(String first, String second, ThLog log) {
        log.debug(first + second);
    }

    public static void appendStringCharString(StringBuilder builder, String first, char second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static String concatStringLong(String prefix, long value) {
        return prefix + value;
    }

    public static void sendErrorConcatenated(String first, String second, ThLog log, Throwable throwable) {
        log.error(first + second, throwable);
    }

    public static void appendStringLongString(StringBuilder builder, String first, long second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static String concatStringLongString(String first, long second, String third) {
        return first + second + third;
    }

    public static void logViaAdapter(StringBuilder builder, String suffix, ByteDanceMediationAdapter adapter) {
        // The suffix stays in the caller's builder, so reusing the builder repeats the text logged
        // before.
        builder.append(suffix);
        adapter.log(builder.toString());
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static void appendAndSendBuilder(StringBuilder builder, String suffix, ThLog log) {
        builder.append(suffix);
        log.debug(builder.toString());
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static void appendThreeStrings(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static String concatFile(String prefix, File file) {
        return prefix + file;
    }

    public static void appendFourStrings(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static String concatFileString(String prefix, File file, String suffix) {
        return prefix + file + suffix;
    }

    public static boolean isPadDevice() {
        // Reads the pad flag from the SDK service's UI config on every call; this class caches
        // nothing.
        return SdkEntry.getSdkService().getUIConfig().isPad();
    }

    public static String concatTwoStrings(String first, String second) {
        return first + second;
    }

    public static int computeRemainder(int factor1, int factor2, int factor3, int total) {
        // Computes total - (factor1 + factor2) * factor3, for example 100 - (3 + 2) * 10 = 50.
        return total - ((factor1 + factor2) * factor3);
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static boolean fileExists(String path) {
        // Checks the file system at call time, so the answer can change between calls.
        return new File(path).exists();
    }

    public static String concatFourStrings(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static int scaleIntOffset(int value, int offset, int scale, int base) {
        // This is the int form of scaleOffsetDouble: (7 - 2) * 3 + 1 = 16, and overflow wraps
        // silently.
        return (value - offset) * scale + base;
    }

    public static float multiplyAddDivide(float amplitude, float scale, float frequency, float denominator) {
        // The offset is added before dividing: (2 * 3 + 4) / 5 = 2.
        return (amplitude * scale + frequency) / denominator;
    }

    public static int solveIntForVariable(int scaleFactor, int translationX, int centerX, int translationY) {
        // Int form of solveForVariable: (10 - 2 * 3) / 3 = 1 because the division truncates toward
        // zero, and a translationY of 0 throws ArithmeticException.
        return (centerX - (scaleFactor * translationX)) / translationY;
    }

    public static String concatFiveStrings(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static int multiplyDivideAdd(int amplitude, int scale, int divisor, int offset) {
        // Multiplying before dividing loses less to truncation: 5 * 3 / 2 + 1 = 8, where dividing
        // first would give 7.
        return ((amplitude * scale) / divisor) + offset;
    }

    public static String appendFloatChar(StringBuilder stringBuilder, float first, char second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static int divideMultiplyAdd(int amplitude, int divisor, int scale, int frequency) {
        // Divides first, so the remainder is dropped before scaling: 5 / 2 * 3 + 1 = 7.
        return ((amplitude / divisor) * scale) + frequency;
    }

    public static String appendIntChar(StringBuilder stringBuilder, int first, char second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static int subtractMinQuotient(int value, int divisor, int limit, int yOffset) {
        // The quotient is capped at limit before it is subtracted: value 50, divisor 5, limit 8
        // and yOffset 20 give 20 - min(10, 8) = 12.
        return yOffset - Math.min(value / divisor, limit);
    }

    public static String appendIntString(StringBuilder stringBuilder, int first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static int rectWidthOffset(Rect rect, int divisor, int offset) {
        // Integer division truncates the width before the offset is added: a width of 7 with divisor = 2
        // and offset = 1 gives 4.
        return (rect.width() / divisor) + offset;
    }

    public static String appendLongString(StringBuilder stringBuilder, long first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static int sceneDurationPlus(Scene scene, int offset) {
        // The scene duration is converted to milliseconds by s2ms before offset is added.
        return Utils.s2ms(scene.getDuration()) + offset;
    }

    public static String appendObjectString(StringBuilder stringBuilder, Object first, String second) {
        // The object is appended through its string form, so null becomes "null".
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static int stringLengthPlus(String text, int offset) {
        // String.valueOf turns a null text into "null", so null counts as length 4 before offset
        // is added.
        return String.valueOf(text).length() + offset;
    }

    public static String appendStringTwoChars(StringBuilder stringBuilder, String first, char second, char third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static float scaleAndAdd(float amplitude, float yOffset, float scale, float base) {
        return ((amplitude - yOffset) * scale) + base;
    }

    public static String appendTwoStrings(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static int hashCodeScaled(String text, int offset, int multiplier) {
        // hashCode depends only on the characters, so equal strings give equal results. The sum
        // and the product wrap on int overflow.
        return (text.hashCode() + offset) * multiplier;
    }

    public static String appendThreeStringsBuilder(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static Intent createIntentWithExtra(Context context, Class cls, String key, int value) {
        Intent intent = new Intent(context, cls);
        // The extra is stored as an int, so the receiving side must read it with getIntExtra.
        intent.putExtra(key, value);
        return intent;
    }

    public static String appendFourStringsBuilder(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
        return stringBuilder.toString();
    }
}
