package app.model;

import androidx.annotation.NonNull;

public class ItemInfo {
    @NonNull
    public final String name;
    public final boolean enabled;

    // The first argument is accepted but not stored.
    public ItemInfo(@NonNull String key, @NonNull String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
