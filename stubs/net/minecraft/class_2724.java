// Stand-in for Minecraft's PlayerRespawnS2CPacket (class_2724): the world the player is sent to.
package net.minecraft;

public record class_2724(class_2960 dimension) implements class_2596<Object> {
}
