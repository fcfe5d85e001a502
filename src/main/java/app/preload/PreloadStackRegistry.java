package app.preload;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class PreloadStackRegistry {
    public static PreloadStackRegistry instance;
    /**
     * One stack of configs per display name. Access is guarded by synchronizing on this map, as
     * PreloadStackListener does.
     */
    public final Map<String, Stack<PreloadConfig>> stacksByKey = new HashMap<>();
}
