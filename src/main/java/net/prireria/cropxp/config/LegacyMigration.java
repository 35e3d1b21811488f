package net.prireria.cropxp.config;

/**
 * Moves the v1.x layout, min, max and chance directly in a section, into that section's defaults.
 */
public final class LegacyMigration {
    private LegacyMigration() {}

    /** Returns true when anything was moved, so the caller writes the file back without it. */
    public static boolean apply(CropXpConfig cfg) {
        return migrate(cfg.general) | migrate(cfg.levelz);
    }

    private static boolean migrate(CropXpConfig.Section section) {
        boolean moved = section.min != null || section.max != null || section.chance != null;
        if (section.min != null) section.defaults.min = section.min;
        if (section.max != null) section.defaults.max = section.max;
        if (section.chance != null) section.defaults.chance = section.chance;
        section.min = null;
        section.max = null;
        section.chance = null;
        return moved;
    }
}
