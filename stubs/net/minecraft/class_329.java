// Stand-in for Minecraft's InGameHud (class_329): chat, action bar and the held item name's fade.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();
    private int field_2040;

    public class_338 method_1743() {
        return chatHud;
    }

    public void method_1758(class_2561 message, boolean tinted) {
        console.Console.print("[action bar] " + message.getString());
    }

    /** The held item's name is not drawn here: the console shows the mod's HUD text alone. */
    public void method_1749(class_332 context) {
        if (field_2040 > 0) {
            field_2040--;
        }
    }
}
