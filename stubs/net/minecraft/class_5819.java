// Stand-in for Minecraft's random (class_5819).
package net.minecraft;

import java.util.Random;

public class class_5819 {
    private final Random random = new Random();

    public double method_43058() {
        return random.nextDouble();
    }
}
