/*
 * Accepts text of at least 6 characters, counting whitespace, so 5 characters give false and 6
 * give true.
 */
package feedback.listener;

import android.text.Editable;

import java.util.function.Function;

/**
 * 根据描述字符串的长度返回是否符合条件.
 */
public final class MinLengthPredicate implements Function<Editable, Boolean> {

  public static final MinLengthPredicate instance = new MinLengthPredicate();

  @Override
  public Boolean apply(final Editable editable) {
    return editable.length() >= 6;
  }
}
