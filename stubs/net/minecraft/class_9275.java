// Stand-in for Minecraft's BlockStateComponent (class_9275): block state properties carried by an item.
package net.minecraft;

import java.util.Map;

public record class_9275(Map<String, String> properties) {
}
