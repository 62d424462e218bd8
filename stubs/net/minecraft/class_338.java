// Stand-in for Minecraft's ChatHud (class_338): each message goes to the console.
package net.minecraft;

public class class_338 {
    public void method_1812(class_2561 message) {
        console.Console.print("[chat] " + message.getString());
    }
}
