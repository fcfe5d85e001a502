/*
 * Merges two builders by appending the second onto the first and returning the first, matching the
 * combiner slot of Stream.reduce; the first argument is mutated.
 */
package feedback.listener;

import java.util.function.BinaryOperator;

/**
 * 依次连接字符串.
 */
public final class StringBuilderMerger implements BinaryOperator<StringBuilder> {

  public static final StringBuilderMerger instance = new StringBuilderMerger();

  @Override
  public StringBuilder apply(final StringBuilder pattern, final StringBuilder builder) {
    return pattern.append(builder);
  }
}
