/*
 * Appends a bracketed marker for a feedback item to a builder and returns that same builder; the
 * signature fits the accumulator slot of Stream.reduce(identity, accumulator, combiner).
 */
package feedback.listener;

import feedback.log.FeedbackItem;

import java.util.Objects;
import java.util.function.BiFunction;

/**
 * 为反馈类型加上括号标记.
 */
public final class BracketAppender implements BiFunction<StringBuilder, FeedbackItem, StringBuilder> {

  public static final BracketAppender instance = new BracketAppender();

  @Override
  public StringBuilder apply(final StringBuilder builder, final FeedbackItem feedbackItem) {
    // A null item throws NullPointerException; otherwise StringBuilder renders the null String as
    // the text null, so every call appends [null].
    Objects.requireNonNull(feedbackItem);
    // 该反馈类型的键始终为null
    return builder.append('[')
                  .append((String) null)
                  .append(']');
  }
}
