// Stand-in for Minecraft's world access (class_1936).
package net.minecraft;

public interface class_1936 {
}
