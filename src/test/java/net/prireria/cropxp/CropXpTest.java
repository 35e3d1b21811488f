package net.prireria.cropxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import game.Game;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.prireria.cropxp.client.ClientInit;
import net.prireria.cropxp.config.ConfigManager;
import net.prireria.cropxp.config.CropXpConfig;
import net.prireria.cropxp.data.CropDataLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the stand-in game loads it: one game a run, a new game folder a test. */
class CropXpTest {
    /**
     * Shared by all tests because the Game constructor runs the mod's entrypoints, and
     * ResourceManagerHelper keeps its listener lists in a static map that only grows, so a second
     * Game would add listeners again.
     */
    private static Game game;

    /**
     * JUnit gives each test its own empty folder, which becomes the game folder, so datapacks/ and
     * config/ start empty.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        // A throwaway first game folder; enterWorld swaps in each test's own folder before the
        // test body runs.
        game = new Game(Files.createTempDirectory("cropxp"));
    }

    @BeforeEach
    void enterWorld() throws IOException {
        // Must come before the reload, since Game.reload looks for datapacks/ under the loader's
        // game folder.
        FabricLoader.getInstance().gameDir = dir;
        game.reload();
    }

    /** Writes a crop entry into a data pack; single quotes stand for double quotes. */
    private void crop(String name, String json) throws IOException {
        // Every call writes into the one pack folder named test; Game.reload reads each folder
        // under datapacks/ as a pack after the mod's own data.
        Path file = dir.resolve("datapacks/test/data/test/cropxp/crops/" + name + ".json");
        Files.createDirectories(file.getParent());
        // A JSON value written this way therefore cannot hold an apostrophe.
        Files.writeString(file, json.replace('\'', '"'));
    }

    private Path configFile() {
        return dir.resolve("config/cropxp.json");
    }

    /**
     * The spawn list's toString, so "[]" means nothing spawned.
     */
    private static String harvest(String state, boolean creative, boolean wrongTool) {
        return game.breakBlock(Game.parseState(state), creative, wrongTool).toString();
    }

    private static String harvest(String state) {
        return harvest(state, false, false);
    }

    /**
     * Edits the config object in place; the harvest tests expect breakBlock to see these edits
     * until the next reload, which gives a new object.
     */
    private static CropXpConfig vanillaOnly(int min, int max, double chance) {
        CropXpConfig cfg = ConfigManager.get();
        cfg.general.defaults = new CropXpConfig.Defaults(min, max, chance);
        cfg.levelz.enabled = false;
        return cfg;
    }

    @Test
    void mainEntrypointRegistersTheReloadListener() {
        // Index 0 is the first main entrypoint found, expected to be the mod's.
        assertInstanceOf(CropXpMod.class, game.entrypoints("main").get(0));
        // Checks, for the same resource type that Game.reload runs, that a CropDataLoader was
        // registered.
        assertTrue(ResourceManagerHelper.get(class_3264.field_14190).listeners.stream().anyMatch(CropDataLoader.class::isInstance));
    }

    @Test
    void clientEntrypointIsDeclared() {
        assertInstanceOf(ClientInit.class, game.entrypoints("client").get(0));
    }

    @Test
    void reloadReadsModAndDataPackEntriesAndDropsTheConfig() throws IOException {
        // Four come from the mod's own data: beetroots, carrots, potatoes and wheat, as the
        // Recognized Crops test lists them.
        assertEquals(4, CropDataLoader.getAll().size());
        crop("cocoa", "{'block': 'minecraft:cocoa'}");
        CropXpConfig before = ConfigManager.get();
        game.reload();
        assertEquals(5, CropDataLoader.getAll().size());
        // Each reload is expected to replace the config object, so edits made through an earlier
        // get are gone.
        assertNotSame(before, ConfigManager.get());
    }

    @Test
    void loaderSkipsBadEntriesAndTheLaterFileWins() throws IOException {
        // Entry a has no block, b names an unknown block, c is not a valid id and d is cut-off
        // JSON; each is expected to be skipped, leaving the count at four.
        crop("a", "{'enabled': true}");
        crop("b", "{'block': 'minecraft:nope'}");
        crop("c", "{'block': 'Not An Id'}");
        crop("d", "{'block': ");
        // This pack file comes after the mod's wheat and replaces it, adding no entry, with
        // enabled false.
        crop("wheat", "{'block': 'minecraft:wheat', 'enabled': false}");
        game.reload();
        assertEquals(4, CropDataLoader.getAll().size());
        assertEquals(Boolean.FALSE, CropDataLoader.getEntry(Game.parseState("minecraft:wheat").method_26204()).enabled);
    }

    @Test
    void harvestDropsVanillaXp() {
        // Range 2-2 at chance 1 gives exactly one orb worth 2; turning LevelZ off keeps its orb
        // out of the list.
        vanillaOnly(2, 2, 1);
        assertEquals("[experience orb worth 2]", harvest("minecraft:wheat[age=7]"));
        // The mod's wheat entry drops only at age 7.
        assertEquals("[]", harvest("minecraft:wheat[age=6]"));
    }

    @Test
    void harvestGates() throws IOException {
        // The upper-case NORTH is expected to match facing=north.
        crop("cocoa", "{'block': 'minecraft:cocoa', 'conditions': {'facing': 'NORTH'}, 'requiresCorrectTool': true}");
        crop("vines", "{'block': 'minecraft:cave_vines', 'conditions': {'berries': true}}");
        // Stone has no color property and potatoes' age cannot be 'seven', so neither entry ever
        // drops.
        crop("stone", "{'block': 'minecraft:stone', 'conditions': {'color': 'red'}}");
        crop("potatoes", "{'block': 'minecraft:potatoes', 'conditions': {'age': 'seven'}}");
        crop("carrots", "{'block': 'minecraft:carrots', 'enabled': false}");
        game.reload();
        CropXpConfig cfg = vanillaOnly(1, 1, 1);
        String orb = "[experience orb worth 1]";
        assertEquals(orb, harvest("minecraft:cocoa[facing=north]"));
        assertEquals("[]", harvest("minecraft:cocoa[facing=south]"));
        // The third argument true means the wrong tool, which this cocoa entry refuses.
        assertEquals("[]", harvest("minecraft:cocoa[facing=north]", false, true));
        assertEquals(orb, harvest("minecraft:cave_vines[berries=true]"));
        assertEquals("[]", harvest("minecraft:cave_vines[berries=false]"));
        assertEquals("[]", harvest("minecraft:stone"));
        assertEquals("[]", harvest("minecraft:potatoes[age=7]"));
        assertEquals("[]", harvest("minecraft:carrots[age=7]"));
        // A creative break drops nothing until dropInCreative is set, and general.enabled false
        // then stops the vanilla orb.
        assertEquals("[]", harvest("minecraft:wheat[age=7]", true, false));
        cfg.general.dropInCreative = true;
        assertEquals(orb, harvest("minecraft:wheat[age=7]", true, false));
        cfg.general.enabled = false;
        assertEquals("[]", harvest("minecraft:wheat[age=7]"));
    }

    @Test
    void xpAmountFallsBackFieldByField() throws IOException {
        // Per-crop values replace the defaults one field at a time. Wheat: min 6 with default max
        // 4 still drops 6; LevelZ min 5 with per-crop max 3 drops 5. Carrots: default min 3 and
        // per-crop max 3 drop 3. Potatoes: per-crop chance 0 beats default 1.
        crop("wheat", "{'block': 'minecraft:wheat', 'vanilla': {'min': 6}, 'levelz': {'max': 3}}");
        crop("carrots", "{'block': 'minecraft:carrots', 'vanilla': {'max': 3}}");
        crop("potatoes", "{'block': 'minecraft:potatoes', 'vanilla': {'chance': 0}}");
        crop("beetroots", "{'block': 'minecraft:beetroots', 'vanilla': {'chance': 1}}");
        game.reload();
        CropXpConfig cfg = vanillaOnly(3, 4, 1);
        cfg.levelz.enabled = true;
        cfg.levelz.defaults = new CropXpConfig.Defaults(5, 1, 1);
        // These pack entries replace the mod's and set no conditions, so wheat drops even without
        // age=7; the vanilla orb is listed before the LevelZ one.
        assertEquals("[experience orb worth 6, LevelZ experience orb worth 5]", harvest("minecraft:wheat"));
        cfg.levelz.enabled = false;
        assertEquals("[experience orb worth 3]", harvest("minecraft:carrots"));
        assertEquals("[]", harvest("minecraft:potatoes"));
        // Beetroots keep per-crop chance 1: an amount of 0 spawns no orb, while with default
        // chance 0 the 2-2 range still drops 2.
        cfg.general.defaults = new CropXpConfig.Defaults(0, 0, 1);
        assertEquals("[]", harvest("minecraft:beetroots"));
        cfg.general.defaults = new CropXpConfig.Defaults(2, 2, 0);
        assertEquals("[experience orb worth 2]", harvest("minecraft:beetroots"));
    }

    @Test
    void harvestDropsLevelZXpThroughTheBridge() {
        // Vanilla chance 0 leaves only the LevelZ orb.
        CropXpConfig cfg = vanillaOnly(1, 1, 0);
        cfg.levelz.enabled = true;
        cfg.levelz.defaults = new CropXpConfig.Defaults(2, 2, 1);
        assertEquals("[LevelZ experience orb worth 2]", harvest("minecraft:wheat[age=7]"));
    }

    @Test
    void missingConfigGivesDefaultsWithoutWritingAndSaveWrites() throws IOException {
        // With no config file, get returns the defaults and writes nothing; only save creates the
        // file.
        CropXpConfig cfg = ConfigManager.get();
        assertTrue(cfg.general.enabled && cfg.levelz.enabled && !cfg.general.dropInCreative);
        assertEquals(List.of(1, 2, 0.5, 1, 1, 0.25), List.of(cfg.general.defaults.min, cfg.general.defaults.max, cfg.general.defaults.chance,
            cfg.levelz.defaults.min, cfg.levelz.defaults.max, cfg.levelz.defaults.chance));
        assertFalse(Files.exists(configFile()));
        cfg.general.defaults.min = 7;
        ConfigManager.save();
        // Six spaces of indent place min inside general.defaults in the pretty-printed file.
        assertTrue(Files.readString(configFile()).contains("\n      \"min\": 7,"));
    }

    @Test
    void legacyConfigIsMigratedAndAMissingSectionOrABadFileGetsDefaults() throws IOException {
        Files.createDirectories(configFile().getParent());
        // Legacy layout: general's min, max and chance sit in the section itself, and levelz has
        // only chance.
        Files.writeString(configFile(), "{\"general\": {\"enabled\": true, \"min\": 2, \"max\": 5, \"chance\": 0.8}, \"levelz\": {\"chance\": 0.1}}");
        ConfigManager.reload();
        CropXpConfig cfg = ConfigManager.get();
        // General's 2, 5 and 0.8 move into defaults; levelz keeps the default 1-1 and takes chance
        // 0.1.
        assertEquals(List.of(2, 5, 0.8, 1, 1, 0.1), List.of(cfg.general.defaults.min, cfg.general.defaults.max, cfg.general.defaults.chance,
            cfg.levelz.defaults.min, cfg.levelz.defaults.max, cfg.levelz.defaults.chance));
        // Migration rewrote the file without the section-level keys.
        JsonObject general = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject().getAsJsonObject("general");
        assertFalse(general.has("min"));
        assertEquals(5, general.getAsJsonObject("defaults").get("max").getAsInt());

        // A current-layout file with no levelz section: that section gets defaults and, since
        // nothing migrated, the file is left as written.
        String current = "{\"general\": {\"enabled\": false}}";
        Files.writeString(configFile(), current);
        ConfigManager.reload();
        cfg = ConfigManager.get();
        assertFalse(cfg.general.enabled);
        assertEquals(0.25, cfg.levelz.defaults.chance);
        assertEquals(current, Files.readString(configFile()));

        // The trailing comma and missing brace make the file unreadable, and the whole config is
        // expected back at defaults.
        Files.writeString(configFile(), "{\"general\": {\"enabled\": false,}");
        ConfigManager.reload();
        assertTrue(ConfigManager.get().general.enabled);
    }

    @Test
    @SuppressWarnings("unchecked")
    void configScreenSavesClampedValues() throws IOException {
        // openConfig also leaves this screen as the one game.entry reads.
        ConfigBuilder.Screen screen = game.openConfig().get(0);
        assertEquals(List.of("General", "LevelZ", "Recognized Crops"), List.copyOf(screen.categories.keySet()));
        // The field accepts max 1 below min 3; on save the max is expected to be raised to 3.
        game.entry("Default XP min").set("3");
        game.entry("Default XP max").set("1");
        ((ConfigEntry<Double>) game.entry("Default LevelZ XP drop chance (0.0-1.0)")).value = 1.5;
        // The LevelZ chance was set past the entry's bounds directly on value, skipping set; save
        // is expected to clamp 1.5 to 1.0.
        screen.save();
        JsonObject saved = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
        assertEquals(3, saved.getAsJsonObject("general").getAsJsonObject("defaults").get("max").getAsInt());
        assertEquals(1.0, saved.getAsJsonObject("levelz").getAsJsonObject("defaults").get("chance").getAsDouble());
    }

    @Test
    void noScreenWithoutClothConfig() {
        // Without cloth-config the factory is expected to return no screen; the finally block
        // restores it because the loader and game are shared with later tests.
        FabricLoader.getInstance().mods.remove("cloth-config");
        try {
            assertNull(game.openConfig().get(0));
        } finally {
            FabricLoader.getInstance().mods.add("cloth-config");
        }
    }

    @Test
    void recognizedCropsTabListsEachCropOrThePlaceholder() throws IOException {
        crop("cocoa", "{'block': 'minecraft:cocoa', 'enabled': false, 'conditions': {'facing': 'north'}, 'requiresCorrectTool': true,"
            + " 'vanilla': {'min': 1, 'max': 3, 'chance': 0.5}, 'levelz': {'chance': 0.25}}");
        game.reload();
        // Crops come sorted by id after the LevelZ line; tags show only what an entry sets, so
        // cocoa's levelz tag has a chance and no range.
        assertEquals(List.of("LevelZ: §aAvailable", "minecraft:beetroots §7(age=3)§r", "minecraft:carrots §7(age=7)§r",
            "§c[disabled]§r minecraft:cocoa §7(facing=north)§r §e[vanilla: 1-3 @50%]§r §e[levelz: @25%]§r §e[tool required]§r",
            "minecraft:potatoes §7(age=7)§r", "minecraft:wheat §7(age=7)§r"), recognizedCrops());
        // An empty resource manager is expected to leave no crops, so the placeholder follows the
        // LevelZ line; the next test's reload loads the crops again.
        new CropDataLoader().method_14491(new class_3300(List.of()));
        assertEquals("§7(no crops loaded - enter a world to see the list)", recognizedCrops().get(1));
    }

    /** The Recognized Crops tab's lines, less the data pack help. */
    private static List<String> recognizedCrops() {
        List<String> lines = new ArrayList<>(game.openConfig().get(0).categories.get("Recognized Crops").entries.stream()
            .map(e -> e.label.toString()).toList());
        // Index 1 is the data pack help entry, right after the LevelZ status line.
        lines.remove(1);
        return lines;
    }
}
