// Stand-in for Minecraft's PlayerMoveC2SPacket (class_2828) and its Full kind (class_2830).
package net.minecraft;

public abstract class class_2828 implements class_2596<Object> {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final float yaw;
    protected final float pitch;

    protected class_2828(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Ignores current; Minecraft returns it when the packet carries no position.
     */
    public double method_12269(double current) {
        return x;
    }

    public double method_12268(double current) {
        return y;
    }

    public double method_12274(double current) {
        return z;
    }

    public float method_12271(float current) {
        return yaw;
    }

    public float method_12270(float current) {
        return pitch;
    }

    public static class class_2830 extends class_2828 {
        /**
         * onGround and horizontalCollision are dropped; Minecraft keeps them.
         */
        public class_2830(double x, double y, double z, float yaw, float pitch, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, yaw, pitch);
        }
    }
}
