// Stand-in for Minecraft's registry (class_2378): values by identifier and back.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Unknown ids give null here, whereas the game's defaulted registries return their default.
 */
public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    T register(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public T method_10223(class_2960 id) {
        return byId.get(id);
    }
}
