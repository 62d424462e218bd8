// Stand-in for Minecraft's MinecraftClient (class_310): the one client, filled in when the console joins.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    public class_634 networkHandler;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Null: the console plays a singleplayer world. */
    public class_642 method_1558() {
        return null;
    }

    public class_634 method_1562() {
        return networkHandler;
    }
}
