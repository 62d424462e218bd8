// Stand-in for Minecraft's CommandRegistryAccess (class_7157): passed along, never read.
package net.minecraft;

public interface class_7157 {
}
