// Stand-in for Minecraft's GameJoinS2CPacket (class_2678): the world joined.
package net.minecraft;

public record class_2678(class_2960 dimension) implements class_2596<Object> {
}
