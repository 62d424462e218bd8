// Stand-in for Minecraft's World (class_1937): flat stone at y <= 63, air above, plus the blocks set since.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, (pos.method_10264() <= 63 ? class_2246.field_10340 : class_2246.field_10124).method_9564());
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }
}
