// Stand-in for Minecraft's resource manager (class_3300), over data pack folders in load order.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {
    private final List<Path> packs;

    public class_3300(List<Path> packs) {
        this.packs = packs;
    }

    /**
     * The files under <pack>/data/<namespace>/<path>/ whose id passes the filter; a later pack
     * replaces an earlier one's file of the same id.
     */
    public Map<class_2960, class_3298> method_14488(String path, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new LinkedHashMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                files.filter(Files::isRegularFile).sorted().forEach(file -> {
                    Path relative = data.relativize(file);
                    if (relative.getNameCount() < 2) return;
                    class_2960 id = class_2960.method_12829(relative.getName(0) + ":" + relative.subpath(1, relative.getNameCount()));
                    if (id != null && id.method_12832().startsWith(path + "/") && filter.test(id)) {
                        found.put(id, () -> Files.newInputStream(file));
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
