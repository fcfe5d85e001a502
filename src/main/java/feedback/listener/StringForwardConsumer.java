/*
 * Holds one string and passes it to whichever Consumer it receives, so the text reaches a target
 * chosen later.
 */
package feedback.listener;

import java.util.function.Consumer;

/**
 * 把保存的文本传给给定的Consumer.
 */
public final class StringForwardConsumer implements Consumer<Consumer<String>> {

  public final String text;

  public StringForwardConsumer(final String text) {
    this.text = text;
  }

  @Override
  public void accept(final Consumer<String> forwardTo) {
    forwardTo.accept(text);
  }
}
