package app.preload;

import ad.core.AdMessageListener;

import java.util.Stack;

public class PreloadStackListener implements AdMessageListener {
    public final PreloadStackRegistry registry;

    public PreloadStackListener(PreloadStackRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onPreloadFailed(String key) {
    }

    /**
     * On a successful preload, pops the newest config stacked for the key. Only the lookup is
     * locked; the pop runs outside it. An existing but empty stack is skipped.
     */
    @Override
    public void onPreloaded(String key) {
        Stack<PreloadConfig> keyedStack;
        synchronized (this.registry.stacksByKey) {
            keyedStack = this.registry.stacksByKey.get(key);
        }

        if (keyedStack != null && !keyedStack.isEmpty()) {
            PreloadConfig topConfig = keyedStack.pop();
        }
    }

    @Override
    public void onPreloading(String message) {
    }
}
