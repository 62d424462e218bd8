// Stand-in for Minecraft's ClientCommonNetworkHandler (class_8673).
package net.minecraft;

public abstract class class_8673 {
    protected final class_2535 field_45589;

    protected class_8673(class_2535 connection) {
        this.field_45589 = connection;
    }

    public void method_52787(class_2596<?> packet) {
        field_45589.method_10743(packet);
    }
}
