/*
 * Reads the feedback_trace_data extra from an Intent as a map of strings.
 */
package feedback.listener;

import android.content.Intent;

import java.util.Map;
import java.util.function.Function;

/**
 * 抽取Intent中缓存的跟踪数据.
 */
public final class TraceDataExtractor implements Function<Intent, Map<String, String>> {

  public static final TraceDataExtractor instance = new TraceDataExtractor();

  @Override
  public Map<String, String> apply(final Intent intent) {
    // getSerializableExtra yields null when the extra is missing; the cast is unchecked, so
    // non-string entries surface only when read.
    @SuppressWarnings("unchecked")
    final Map<String, String> traceData = (Map<String, String>) intent.getSerializableExtra("feedback_trace_data");
    return traceData;
  }
}
