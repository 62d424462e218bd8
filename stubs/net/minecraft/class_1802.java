// Stand-in for Minecraft's Items (class_1802): the note block item alone.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8643 = new class_1792();
}
