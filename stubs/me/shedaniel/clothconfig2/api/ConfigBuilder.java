// Stand-in for Cloth Config's ConfigBuilder: builds a screen of tabs and entries; nothing is drawn.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigBuilder {
    private class_2561 title;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Runnable savingRunnable = () -> {};

    private ConfigBuilder() {}

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    /** Only where the screen's Back button leads. */
    public ConfigBuilder setParentScreen(class_437 parent) {
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    /** Only changes how the tabs are laid out. */
    public ConfigBuilder setGlobalized(boolean globalized) {
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        return categories.computeIfAbsent(name.toString(), n -> new ConfigCategory());
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public Screen build() {
        return new Screen(this);
    }

    /** The built screen: its tabs by name; save() is its Save button. */
    public static final class Screen extends class_437 {
        public final Map<String, ConfigCategory> categories;
        private final Runnable savingRunnable;

        private Screen(ConfigBuilder builder) {
            super(builder.title);
            categories = builder.categories;
            savingRunnable = builder.savingRunnable;
        }

        /** Runs every entry's save consumer with its current value, then the saving runnable. */
        public void save() {
            categories.values().forEach(category -> category.entries.forEach(ConfigEntry::save));
            savingRunnable.run();
        }
    }
}
