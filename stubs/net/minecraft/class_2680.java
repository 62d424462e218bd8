// Stand-in for Minecraft's BlockState (class_2680).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    final int rawId;

    class_2680(class_2248 block, int rawId) {
        this.block = block;
        this.rawId = rawId;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        // Plain air alone; Minecraft adds cave and void air.
        return block == class_2246.field_10124;
    }

    public boolean method_51176() {
        return false;
    }
}
