// Stand-in for Minecraft's GameMode (class_1934): survival (field_9215) and creative (field_9220).
package net.minecraft;

public enum class_1934 { field_9215, field_9220 }
