// Stand-in for Minecraft's block state property (class_2769): int, boolean or named values.
package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

public final class class_2769<T> {
    public final String name;
    public final List<T> values;

    private class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public static class_2769<Integer> ofInt(String name, int max) {
        return new class_2769<>(name, IntStream.rangeClosed(0, max).boxed().toList());
    }

    public static class_2769<Boolean> ofBoolean(String name) {
        return new class_2769<>(name, List.of(false, true));
    }

    public static class_2769<String> ofNames(String name, String... names) {
        return new class_2769<>(name, List.of(names));
    }

    /** The value written as text, null when the property has no such value. */
    public T parse(String text) {
        return values.stream().filter(v -> v.toString().equals(text)).findFirst().orElse(null);
    }
}
