// Stand-in game: does the host's part for the mod, not Minecraft. It loads the mods named by each
// fabric.mod.json on the class path, enters a world and reads commands, one a line.
package game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

public final class Game {
    /** The mods that the game and the stand-ins in stubs/ stand for. */
    private static final List<String> HOST_MODS = List.of("minecraft", "fabricloader", "fabric-api", "cloth-config", "modmenu", "levelz");

    /** Entrypoint instances by kind: main, client and modmenu. */
    private final Map<String, List<Object>> entrypoints = new HashMap<>();
    private final List<Path> modRoots = new ArrayList<>();
    private ConfigBuilder.Screen screen;

    public Game(Path gameDir) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.gameDir = gameDir;
        loader.mods.addAll(HOST_MODS);
        for (URL url : Collections.list(Game.class.getClassLoader().getResources("fabric.mod.json"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
            Path modJson = Path.of(uri);
            modRoots.add(modJson.getParent());
            JsonObject mod = JsonParser.parseString(Files.readString(modJson)).getAsJsonObject();
            loader.mods.add(mod.get("id").getAsString());
            for (Map.Entry<String, JsonElement> kind : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement name : kind.getValue().getAsJsonArray()) {
                    entrypoints.computeIfAbsent(kind.getKey(), k -> new ArrayList<>()).add(Class.forName(name.getAsString()).getConstructor().newInstance());
                }
            }
        }
        entrypoints("main").forEach(e -> ((ModInitializer) e).onInitialize());
        // Client entrypoints run in the same process right after main ones; Fabric Loader runs
        // client entrypoints only on a physical client.
        entrypoints("client").forEach(e -> ((ClientModInitializer) e).onInitializeClient());
        reload();
    }

    public List<Object> entrypoints(String kind) {
        return entrypoints.getOrDefault(kind, List.of());
    }

    /** Enters the world, or /reload: runs the server-data reload listeners over the mods' data, then each data pack. */
    public void reload() throws IOException {
        List<Path> packs = new ArrayList<>(modRoots);
        Path datapacks = FabricLoader.getInstance().gameDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                // Packs apply in folder-name order, unlike Minecraft, which follows the world's
                // enabled pack list.
                folders.filter(Files::isDirectory).sorted().forEach(packs::add);
            }
        }
        class_3300 manager = new class_3300(packs);
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).listeners) {
            listener.method_14491(manager);
        }
    }

    /** A player breaks the block state in a new server world; returns what spawned. */
    public List<class_1297> breakBlock(class_2680 state, boolean creative, boolean wrongTool) {
        class_3218 world = new class_3218();
        // Fires only the AFTER event with a null block entity; no block is removed and no loot
        // drops, so world.entities holds only what listeners spawn, unlike Fabric API, where the
        // event follows a real break.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, new class_1657(creative, !wrongTool), new class_2338(0, 64, 0), state, null);
        return world.entities;
    }

    /** Parses "namespace:block[prop=value,...]". */
    public static class_2680 parseState(String spec) {
        String[] parts = spec.split("[\\[\\]]");
        class_2960 id = class_2960.method_12829(parts[0]);
        if (id == null || !class_7923.field_41175.method_10250(id)) throw new IllegalArgumentException("unknown block " + parts[0]);
        class_2248 block = class_7923.field_41175.method_10223(id);
        class_2680 state = block.method_9564();
        for (String pair : parts.length > 1 ? parts[1].split(",") : new String[0]) {
            String[] kv = pair.split("=", 2);
            class_2769<?> property = block.method_9595().method_11663(kv[0]);
            if (property == null) throw new IllegalArgumentException(id + " has no property " + kv[0]);
            Object value = kv.length > 1 ? property.parse(kv[1]) : null;
            if (value == null) throw new IllegalArgumentException(kv[0] + " takes one of " + property.values);
            state = state.with(property, value);
        }
        return state;
    }

    /** Opens each mod's config screen as ModMenu does; the last one opened stays open. */
    public List<ConfigBuilder.Screen> openConfig() {
        List<ConfigBuilder.Screen> screens = new ArrayList<>();
        for (Object api : entrypoints("modmenu")) {
            screen = (ConfigBuilder.Screen) ((ModMenuApi) api).getModConfigScreenFactory().create(null);
            screens.add(screen);
        }
        return screens;
    }

    private ConfigBuilder.Screen open() {
        if (screen == null) throw new IllegalArgumentException("no config screen is open");
        return screen;
    }

    public ConfigEntry<?> entry(String label) {
        return open().categories.values().stream().flatMap(c -> c.entries.stream())
            .filter(e -> e.label.toString().equals(label)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no entry " + label));
    }

    private void command(String line) throws IOException {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "break" -> {
                List<String> flags = List.of(words);
                List<class_1297> spawned = breakBlock(parseState(words[1]), flags.contains("creative"), flags.contains("wrongtool"));
                System.out.println(spawned.isEmpty() ? "nothing spawned" : "spawned " + spawned);
            }
            case "reload" -> reload();
            case "config" -> {
                for (ConfigBuilder.Screen opened : openConfig()) {
                    if (opened == null) {
                        System.out.println("the mod has no config screen");
                        continue;
                    }
                    System.out.println(opened.title);
                    opened.categories.forEach((tab, category) -> {
                        System.out.println("[" + tab + "]");
                        category.entries.forEach(e -> System.out.println(("  " + e.label + (e.value == null ? "" : " = " + e.value)).replaceAll("§.", "")));
                    });
                }
            }
            case "set" -> {
                String[] kv = line.substring(4).split("=", 2);
                entry(kv[0]).set(kv[1]);
            }
            case "save" -> open().save();
            default -> System.out.println("commands: break <block>[<prop>=<value>,...] [creative] [wrongtool], reload, config, set <label>=<value>, save, quit");
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.level", "INFO");
        Game game = new Game(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                game.command(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }
}
