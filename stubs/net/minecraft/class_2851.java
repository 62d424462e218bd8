// Stand-in for Minecraft's PlayerInputC2SPacket (class_2851).
package net.minecraft;

public record class_2851(class_10185 comp_3139) implements class_2596<Object> {
}
