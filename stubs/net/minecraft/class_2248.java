// Stand-in for Minecraft's block (class_2248): its properties and default state.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds its default state from each property's first value, while game blocks may set another
 * default.
 */
public class class_2248 {
    private final String name;
    private final class_2689 stateManager;
    private final class_2680 defaultState;

    public class_2248(String name, class_2769<?>... properties) {
        this.name = name;
        stateManager = new class_2689(properties);
        Map<class_2769<?>, Object> values = new HashMap<>();
        for (class_2769<?> property : properties) {
            values.put(property, property.values.get(0));
        }
        defaultState = new class_2680(this, values);
    }

    public class_2689 method_9595() {
        return stateManager;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + name + "}";
    }
}
