// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the first 9 the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[36];
    public int field_7545;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    public void method_61496(int slot) {
        field_7545 = slot;
    }

    /** The first empty hotbar slot from the selected one on, else the selected one. */
    public int method_7386() {
        for (int i = 0; i < 9; i++) {
            int slot = (field_7545 + i) % 9;
            if (stacks[slot].method_7960()) {
                return slot;
            }
        }
        return field_7545;
    }

    public void method_7377(class_1661 other) {
        System.arraycopy(other.stacks, 0, stacks, 0, stacks.length);
        field_7545 = other.field_7545;
    }
}
