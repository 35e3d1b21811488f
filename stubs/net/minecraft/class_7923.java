// Stand-in for Minecraft's registries (class_7923): the block registry with a few vanilla blocks.
package net.minecraft;

/**
 * Holds only seven blocks, whereas the game's block registry holds every block.
 */
public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();

    static {
        class_2769<Integer> age7 = class_2769.ofInt("age", 7);
        block("wheat", age7);
        block("carrots", age7);
        block("potatoes", age7);
        block("beetroots", class_2769.ofInt("age", 3));
        block("cocoa", class_2769.ofInt("age", 2), class_2769.ofNames("facing", "north", "east", "south", "west"));
        block("cave_vines", class_2769.ofInt("age", 25), class_2769.ofBoolean("berries"));
        block("stone");
    }

    private class_7923() {}

    private static void block(String name, class_2769<?>... properties) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        field_41175.register(id, new class_2248(id.toString(), properties));
    }
}
