// Stand-in for Minecraft's PlayerScreenHandler (class_1723): where the hotbar's slot ids begin.
package net.minecraft;

public final class class_1723 {
    public static final int field_30810 = 36;
}
