// Stand-in for Minecraft's math helper (class_3532).
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /** A random int in min..max, both included; min when max is not above it. */
    public static int method_15395(class_5819 random, int min, int max) {
        return min >= max ? min : min + (int) (random.method_43058() * (max - min + 1));
    }
}
