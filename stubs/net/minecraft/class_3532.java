// Stand-in for Minecraft's MathHelper (class_3532).
package net.minecraft;

public final class class_3532 {
    public static final float field_29848 = 57.295776F;

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Exact here; Minecraft's version approximates with a lookup table.
     */
    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
