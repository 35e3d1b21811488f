// Stand-in for Minecraft's player (class_1657): game mode, whether its tool harvests, its random.
package net.minecraft;

public class class_1657 {
    private final boolean creative;
    private final boolean rightTool;
    private final class_5819 random = new class_5819();

    public class_1657(boolean creative, boolean rightTool) {
        this.creative = creative;
        this.rightTool = rightTool;
    }

    public boolean method_7337() {
        return creative;
    }

    public boolean method_7305(class_2680 state) {
        return rightTool;
    }

    public class_5819 method_59922() {
        return random;
    }
}
