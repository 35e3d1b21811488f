package net.prireria.cropxp.config;

import java.util.Map;

/**
 * One crop entry from a data pack's cropxp/crops/*.json file. Every field but block may be left
 * out, which leaves it null: not set.
 */
public class CropEntry {
    public String block;
    public Boolean enabled;
    public Map<String, Object> conditions;
    public Boolean requiresCorrectTool;
    public XpValues vanilla;
    public XpValues levelz;

    /** Per-crop XP overrides; a null field falls back to the config default. */
    public static class XpValues {
        public Integer min;
        public Integer max;
        public Double chance;
    }
}
