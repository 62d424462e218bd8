// Stand-in for Minecraft's PlayerInput (class_10185): the sneak key alone.
package net.minecraft;

public record class_10185(boolean comp_3164) {
}
