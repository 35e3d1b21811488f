package net.prireria.cropxp.config;

/**
 * The contents of cropxp.json. A new instance holds the defaults: vanilla 1-2 XP at 50%, LevelZ
 * 1-1 at 25%, both enabled, no drops in creative.
 */
public class CropXpConfig {
    public General general = new General();
    public LevelZ levelz = new LevelZ();

    /**
     * A section's defaults. min, max and chance directly in a section are the legacy v1.x layout;
     * LegacyMigration moves them into defaults.
     */
    public static class Section {
        public Defaults defaults;
        public Integer min;
        public Integer max;
        public Double chance;
    }

    public static class General extends Section {
        public boolean enabled = true;
        public boolean dropInCreative = false;

        public General() {
            defaults = new Defaults(1, 2, 0.5);
        }
    }

    public static class LevelZ extends Section {
        public boolean enabled = true;

        public LevelZ() {
            defaults = new Defaults(1, 1, 0.25);
        }
    }

    public static class Defaults {
        public int min;
        public int max;
        public double chance;

        public Defaults(int min, int max, double chance) {
            this.min = min;
            this.max = max;
            this.chance = chance;
        }
    }
}
