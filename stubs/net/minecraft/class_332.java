// Stand-in for Minecraft's DrawContext (class_332) on a 427x240 scaled window: keeps the text drawn in a frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public int method_51421() {
        return 427;
    }

    public int method_51443() {
        return 240;
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        if (!text.getString().isEmpty()) {
            lines.add(text.getString());
        }
    }
}
