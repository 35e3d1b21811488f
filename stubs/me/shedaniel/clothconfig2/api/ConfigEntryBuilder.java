// Stand-in for Cloth Config's ConfigEntryBuilder: text, toggle, int and double entries.
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

/**
 * Start methods return the entry itself; Cloth Config returns field builders that build it.
 */
public final class ConfigEntryBuilder {
    public ConfigEntry<String> startTextDescription(class_2561 text) {
        return new ConfigEntry<>(text, null, null);
    }

    public ConfigEntry<Boolean> startBooleanToggle(class_2561 label, boolean value) {
        return new ConfigEntry<>(label, value, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException("not true or false: " + text);
        });
    }

    public ConfigEntry<Integer> startIntField(class_2561 label, int value) {
        return new ConfigEntry<>(label, value, Integer::valueOf);
    }

    public ConfigEntry<Double> startDoubleField(class_2561 label, double value) {
        return new ConfigEntry<>(label, value, Double::valueOf);
    }
}
