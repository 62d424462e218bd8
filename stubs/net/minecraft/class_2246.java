// Stand-in for Minecraft's Blocks (class_2246). A note block has 16 instruments x 25 notes x powered (true, false).
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(1, 0);
    public static final class_2248 field_10340 = new class_2248(1, 0);
    public static final class_2248 field_10179 = new class_2248(800, 1);
}
