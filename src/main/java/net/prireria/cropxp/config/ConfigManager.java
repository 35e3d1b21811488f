package net.prireria.cropxp.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.prireria.cropxp.CropXpMod;

/**
 * Single-file config loader/saver for cropxp.json.
 * <p>
 * Design:
 *   - One cached CropXpConfig per JVM; ConfigManager.get() loads on first
 *     call and applies the legacy v1.x migration when it changes anything.
 *   - Read and write failures are non-fatal: they are logged only.
 */
public final class ConfigManager {
    private static final String FILE_NAME = "cropxp.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static CropXpConfig cached;

    private ConfigManager() {}

    /** Loads from disk once and caches; applies the legacy migration when needed. */
    public static synchronized CropXpConfig get() {
        // Loaded once until reload() clears it. Callers that kept the old object, such as an open
        // config screen, keep editing that instance.
        if (cached == null) {
            cached = loadInternal();
        }
        return cached;
    }

    /** Drops the cache so the next get() re-reads from disk. */
    public static synchronized void reload() {
        cached = null;
    }

    /** Writes the cached config back to disk. Called by the config screen. */
    public static synchronized void save() {
        // After reload(), this writes a new default config rather than any instance handed out
        // earlier.
        if (cached == null) {
            cached = new CropXpConfig();
        }
        writeToDisk(cached);
    }

    private static CropXpConfig loadInternal() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        CropXpConfig cfg = null;

        if (Files.exists(path)) {
            try (BufferedReader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson yields null for an empty file; that case, a read error and malformed JSON fall
                // back to defaults below.
                cfg = GSON.fromJson(r, CropXpConfig.class);
            } catch (IOException | JsonSyntaxException e) {
                CropXpMod.LOGGER.warn("[CropXp] Failed to read config: {}", e.getMessage());
            }
        }
        if (cfg == null) cfg = new CropXpConfig();

        // Fill in sections missing from the file.
        if (cfg.general == null) cfg.general = new CropXpConfig.General();
        // Missing sections get vanilla 1-2 XP at 50% and LevelZ 1-1 at 25%.
        if (cfg.general.defaults == null) {
            cfg.general.defaults = new CropXpConfig.Defaults(1, 2, 0.5);
        }
        if (cfg.levelz == null) cfg.levelz = new CropXpConfig.LevelZ();
        if (cfg.levelz.defaults == null) {
            cfg.levelz.defaults = new CropXpConfig.Defaults(1, 1, 0.25);
        }

        // Move legacy v1.x values into the nested defaults and persist the result.
        if (LegacyMigration.apply(cfg)) {
            CropXpMod.LOGGER.info("[CropXp] Migrated legacy v1.x config values into general.defaults / levelz.defaults");
            writeToDisk(cfg);
        }

        return cfg;
    }

    private static void writeToDisk(CropXpConfig cfg) {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        try {
            // Creates the config directory if absent. Any IO failure is only logged, and the
            // in-memory config is left unchanged.
            Files.createDirectories(path.getParent());
            try (BufferedWriter w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(cfg, w);
            }
        } catch (IOException e) {
            CropXpMod.LOGGER.warn("[CropXp] Failed to write config: {}", e.getMessage());
        }
    }
}
