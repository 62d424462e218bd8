// Stand-in for Minecraft's DataComponentTypes (class_9334): the block state component alone.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9275> field_49623 = new class_9331<>();
}
