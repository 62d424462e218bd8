// Stand-in for Minecraft's PlayerPositionLookS2CPacket (class_2708): where the server puts the player.
package net.minecraft;

public record class_2708(double x, double y, double z) implements class_2596<Object> {
}
