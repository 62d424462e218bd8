// Stand-in for Minecraft's Block (class_2248): each block owns consecutive raw state ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2248 {
    private static int stateCount;

    private final List<class_2680> states = new ArrayList<>();
    private final int defaultIndex;

    public class_2248(int states, int defaultIndex) {
        for (int i = 0; i < states; i++) {
            this.states.add(new class_2680(this, stateCount++));
        }
        this.defaultIndex = defaultIndex;
    }

    public static int method_9507(class_2680 state) {
        return state.rawId;
    }

    public class_2680 method_9564() {
        return states.get(defaultIndex);
    }

    /** The state at this index of the block's own states, in the game's property order. */
    public class_2680 state(int index) {
        return states.get(index);
    }

    public int indexOf(class_2680 state) {
        return state.rawId - states.get(0).rawId;
    }
}
