// Stand-in for Minecraft's world (class_1937); a plain one is not a server world.
package net.minecraft;

public class class_1937 implements class_1936 {
}
