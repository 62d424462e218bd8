// Stand-in for Minecraft's LivingEntity (class_1309): a swing is shown on the console.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1309(class_1937 world) {
        super(world);
    }

    public void method_6104(class_1268 hand) {
        console.Console.print("[swing] " + this);
    }
}
