/*
 * Puts one PreloadConfig on the N_HomeBanner stack in the registry's stacksByKey, calls
 * PreloadStackListener.onPreloaded with that key, and expects the listener to have taken the
 * config, leaving the stack empty.
 */
package app.preload;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Stack;

/**
 * A finished preload takes the config stacked for its display name.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadStackListenerTest {

    @Test
    public void preloadedNameTakesItsStackedConfig() {
        PreloadStackRegistry registry = new PreloadStackRegistry();
        Stack<PreloadConfig> stack = new Stack<>();
        stack.push(new PreloadConfig());
        registry.stacksByKey.put("N_HomeBanner", stack);

        new PreloadStackListener(registry).onPreloaded("N_HomeBanner");

        assertTrue(stack.isEmpty());
    }
}
