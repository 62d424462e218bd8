// Stand-in for Minecraft's ClientWorld (class_638): the world with the entities the client shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    final List<class_1297> entities = new ArrayList<>();

    public class_638(class_5321<class_1937> key) {
        super(key);
    }

    public void method_53875(class_1297 entity) {
        entities.add(entity);
    }

    public Iterable<class_1297> method_18112() {
        return List.copyOf(entities);
    }
}
