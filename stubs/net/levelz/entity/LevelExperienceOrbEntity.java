// Stand-in for LevelZ's experience orb: an entity worth an amount of LevelZ XP.
package net.levelz.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

public class LevelExperienceOrbEntity extends class_1297 {
    public final int amount;

    public LevelExperienceOrbEntity(class_1937 world, double x, double y, double z, int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "LevelZ experience orb worth " + amount;
    }
}
