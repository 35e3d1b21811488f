// Stand-in for a Cloth Config entry and its builder in one: label, value, bounds, save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public final class ConfigEntry<T> {
    public final class_2561 label;
    public T value;
    private T min;
    private T max;
    private final Function<String, T> parser;
    private Consumer<T> saveConsumer = v -> {};

    ConfigEntry(class_2561 label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    /** Only what the entry's Reset button restores. */
    public ConfigEntry<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public ConfigEntry<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public ConfigEntry<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() {
        return this;
    }

    /** Types text into the field; text that does not parse, or a value out of bounds, is refused. */
    @SuppressWarnings("unchecked")
    public void set(String text) {
        if (parser == null) throw new IllegalArgumentException("'" + label + "' is not editable");
        T typed = parser.apply(text);
        if (min != null && ((Comparable<T>) typed).compareTo(min) < 0) throw new IllegalArgumentException("value too small: at least " + min);
        if (max != null && ((Comparable<T>) typed).compareTo(max) > 0) throw new IllegalArgumentException("value too large: at most " + max);
        value = typed;
    }

    void save() {
        if (parser != null) saveConsumer.accept(value);
    }
}
