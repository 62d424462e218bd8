// Stand-in for Minecraft's TextRenderer (class_327): the console prints text instead of drawing glyphs.
package net.minecraft;

public class class_327 {
}
