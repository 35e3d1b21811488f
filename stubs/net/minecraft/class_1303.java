// Stand-in for Minecraft's experience orb (class_1303): an entity worth an amount of XP.
package net.minecraft;

public class class_1303 extends class_1297 {
    public final int amount;

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "experience orb worth " + amount;
    }
}
