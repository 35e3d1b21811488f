/*
 * Turns the config held by ConfigManager into a Cloth Config screen and lists the crops
 * CropDataLoader currently holds. Each editable entry gets a save consumer that writes straight
 * into the cached CropXpConfig returned by ConfigManager.get, so no separate copy is kept. When
 * the screen saves, the saving runnable repairs any default max below its min and then calls
 * ConfigManager.save to write that same object. The crop tab is a read-only snapshot built once
 * per call to build, with each line assembled by formatConditions and formatOverrides.
 */
package net.prireria.cropxp.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.prireria.cropxp.config.ConfigManager;
import net.prireria.cropxp.config.CropEntry;
import net.prireria.cropxp.config.CropXpConfig;
import net.prireria.cropxp.data.CropDataLoader;
import net.prireria.cropxp.levelz.LevelZBridge;

/**
 * Builds the in-game config screen. Three tabs:
 *   - General       : enabled toggle + default vanilla XP min/max/chance.
 *   - LevelZ        : enabled toggle + default LevelZ XP min/max/chance.
 *   - Recognized Crops : read-only list of every crop currently in the data cache.
 */
public final class ClothConfigScreen {

    private ClothConfigScreen() {}

    public static class_437 build(class_437 parent) {
        CropXpConfig cfg = ConfigManager.get();

        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43470("CropXp Config"));
        builder.setGlobalized(false);

        ConfigEntryBuilder eb = builder.entryBuilder();

        // ----- General tab ---------------------------------------------------

        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));
        general.addEntry(eb.startTextDescription(class_2561.method_43470(
            "§7These default values apply when a crop's data pack entry does not "
            + "override them. Per-crop overrides take priority (see Recognized "
            + "Crops tab).")).build());
        general.addEntry(eb.startBooleanToggle(class_2561.method_43470("Enable XP drops"), cfg.general.enabled)
            .setDefaultValue(true)
            .setSaveConsumer(v -> cfg.general.enabled = v)
            .build());
        general.addEntry(eb.startBooleanToggle(class_2561.method_43470("Drop in Creative mode"), cfg.general.dropInCreative)
            .setDefaultValue(false)
            .setSaveConsumer(v -> cfg.general.dropInCreative = v)
            .build());
        // setMin(0) only rejects negatives; a min above max is allowed here and is settled by the
        // saving runnable.
        general.addEntry(eb.startIntField(class_2561.method_43470("Default XP min"), cfg.general.defaults.min)
            .setMin(0)
            .setSaveConsumer(v -> cfg.general.defaults.min = v)
            .build());
        general.addEntry(eb.startIntField(class_2561.method_43470("Default XP max"), cfg.general.defaults.max)
            .setMin(0)
            .setSaveConsumer(v -> cfg.general.defaults.max = v)
            .build());
        // The consumer clamps again to 0..1 on top of the field limits, so 1.5 would be stored as
        // 1.0 and -0.2 as 0.0.
        general.addEntry(eb.startDoubleField(class_2561.method_43470("Default XP drop chance (0.0-1.0)"), cfg.general.defaults.chance)
            .setMin(0.0).setMax(1.0)
            .setSaveConsumer(v -> cfg.general.defaults.chance = Math.max(0d, Math.min(1d, v)))
            .build());

        // ----- LevelZ tab ----------------------------------------------------

        ConfigCategory levelz = builder.getOrCreateCategory(class_2561.method_43470("LevelZ"));
        levelz.addEntry(eb.startTextDescription(class_2561.method_43470(
            "§7Same priority rule as General: per-crop overrides in data packs "
            + "win over these defaults.")).build());
        levelz.addEntry(eb.startBooleanToggle(class_2561.method_43470("Enable LevelZ drops"), cfg.levelz.enabled)
            .setDefaultValue(true)
            .setSaveConsumer(v -> cfg.levelz.enabled = v)
            .build());
        levelz.addEntry(eb.startIntField(class_2561.method_43470("Default LevelZ XP min"), cfg.levelz.defaults.min)
            .setMin(0)
            .setSaveConsumer(v -> cfg.levelz.defaults.min = v)
            .build());
        levelz.addEntry(eb.startIntField(class_2561.method_43470("Default LevelZ XP max"), cfg.levelz.defaults.max)
            .setMin(0)
            .setSaveConsumer(v -> cfg.levelz.defaults.max = v)
            .build());
        // Same clamp as the General chance field.
        levelz.addEntry(eb.startDoubleField(class_2561.method_43470("Default LevelZ XP drop chance (0.0-1.0)"), cfg.levelz.defaults.chance)
            .setMin(0.0).setMax(1.0)
            .setSaveConsumer(v -> cfg.levelz.defaults.chance = Math.max(0d, Math.min(1d, v)))
            .build());

        // ----- Recognized Crops tab -----------------------------------------

        ConfigCategory crops = builder.getOrCreateCategory(class_2561.method_43470("Recognized Crops"));
        // Availability is read once while building, so the status line does not update while this
        // screen stays open.
        String lzStatus = LevelZBridge.isAvailable() ? "§aAvailable" : "§7Not loaded";
        crops.addEntry(eb.startTextDescription(class_2561.method_43470("LevelZ: " + lzStatus)).build());
        crops.addEntry(eb.startTextDescription(class_2561.method_43470(
            "§7Per-crop XP can be overridden via a data pack. Place files at: "
            + "§fdata/§e<your-namespace>§f/cropxp/crops/§e<name>§f.json"
            + "§7 (in saves/<world>/datapacks/ or a separate mod). "
            + "§e<your-namespace>§7 can be anything; §fcropxp/crops§7 is the fixed "
            + "loader path. Entries below marked §e[vanilla:...] §7or §e[levelz:...] "
            + "§7override the defaults shown in General/LevelZ tabs.")).build());

        // When this map is empty no crop lines are added, only the hint; otherwise every entry
        // gets exactly one line.
        Map<class_2248, CropEntry> all = CropDataLoader.getAll();
        if (all.isEmpty()) {
            crops.addEntry(eb.startTextDescription(
                class_2561.method_43470("§7(no crops loaded - enter a world to see the list)")).build());
        } else {
            List<Map.Entry<class_2248, CropEntry>> sorted = new ArrayList<>(all.entrySet());
            // Sorts by the id's string form, namespace first, so "a:z" comes before "b:a".
            sorted.sort(Comparator.comparing(e ->
                String.valueOf(class_7923.field_41175.method_10221(e.getKey()))));
            for (Map.Entry<class_2248, CropEntry> e : sorted) {
                class_2960 blockId = class_7923.field_41175.method_10221(e.getKey());
                CropEntry entry = e.getValue();
                // Only an explicit false marks the crop disabled; a null enabled flag shows no
                // mark.
                String enabledMark = Boolean.FALSE.equals(entry.enabled)
                    ? "§c[disabled]§r " : "";
                String conditionsStr = formatConditions(entry.conditions);
                String overrides = formatOverrides(entry);
                // Example: wheat with condition age=7 and a vanilla override of 1 to 3 at chance
                // 0.5 gives "minecraft:wheat §7(age=7)§r §e[vanilla: 1-3 @50%]§r".
                String text = enabledMark + blockId
                    + (conditionsStr.isEmpty() ? "" : " §7(" + conditionsStr + ")§r")
                    + overrides;
                crops.addEntry(eb.startTextDescription(class_2561.method_43470(text)).build());
            }
        }

        builder.setSavingRunnable(() -> {
            // Raises an inverted range instead of rejecting it, e.g. min 5 and max 2 are saved as
            // 5 and 5; this runs before ConfigManager.save so the file gets the corrected values.
            if (cfg.general.defaults.max < cfg.general.defaults.min) {
                cfg.general.defaults.max = cfg.general.defaults.min;
            }
            if (cfg.levelz.defaults.max < cfg.levelz.defaults.min) {
                cfg.levelz.defaults.max = cfg.levelz.defaults.min;
            }
            ConfigManager.save();
        });
        return builder.build();
    }

    /**
     * Joins conditions as key=value pairs separated by ", " in the map's own iteration order; a
     * null or empty map gives an empty string, which the caller uses to leave out the parentheses.
     */
    private static String formatConditions(Map<String, Object> conditions) {
        if (conditions == null || conditions.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Object> e : conditions.entrySet()) {
            if (!first) sb.append(", ");
            Object v = e.getValue();
            // Numbers are cut to their integer part, so 7.0 shows as 7 and 2.9 as 2; other values,
            // including null, go through String.valueOf.
            String valueStr = v instanceof Number n ? String.valueOf(n.intValue()) : String.valueOf(v);
            sb.append(e.getKey()).append("=").append(valueStr);
            first = false;
        }
        return sb.toString();
    }

    /**
     * Each part starts with its own leading space, so with no overrides and no tool flag the
     * result is empty and the line ends at the id or conditions.
     */
    private static String formatOverrides(CropEntry entry) {
        StringBuilder sb = new StringBuilder();
        appendXpOverride(sb, "vanilla", entry.vanilla);
        appendXpOverride(sb, "levelz", entry.levelz);
        // A null or false flag adds nothing.
        if (Boolean.TRUE.equals(entry.requiresCorrectTool)) {
            sb.append(" §e[tool required]§r");
        }
        return sb.toString();
    }

    private static void appendXpOverride(StringBuilder sb, String label, CropEntry.XpValues xp) {
        // Skips the tag entirely when the section is absent or all three fields are null, so no
        // empty "[vanilla:]" appears.
        if (xp == null || (xp.min == null && xp.max == null && xp.chance == null)) return;
        sb.append(" §e[").append(label).append(":");
        if (xp.min != null || xp.max != null) {
            // A missing bound prints as *, e.g. min 2 with no max gives " 2-*".
            sb.append(" ").append(xp.min != null ? xp.min : "*")
                .append("-").append(xp.max != null ? xp.max : "*");
        }
        if (xp.chance != null) {
            // Chance is shown as a rounded percent: 0.125 becomes Math.round(12.5), so "@13%".
            sb.append(" @").append((int) Math.round(xp.chance * 100)).append("%");
        }
        sb.append("]§r");
    }
}
