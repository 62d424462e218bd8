// Stand-in for Minecraft's SharedConstants (class_155): the game's tick rate.
package net.minecraft;

public final class class_155 {
    public static final int field_29702 = 20;
}
