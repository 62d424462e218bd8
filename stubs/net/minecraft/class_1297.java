// Stand-in for Minecraft's Entity (class_1297): position, look, sneaking, pose and removal.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int lastId;

    final class_1937 world;
    private final int id = ++lastId;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private float headYaw;
    private boolean sneaking;
    public class_4050 pose = class_4050.field_18076;
    public boolean field_5960;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_5791() {
        return headYaw;
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        this.headYaw = yaw;
    }

    /** Nothing moves the entity on its own, so velocity is not kept. */
    public void method_18799(class_243 velocity) {
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    /**
     * Fixed at 1.62 in this stub, unlike Minecraft, where each entity's dimensions set it.
     */
    public float method_5751() {
        return 1.62F;
    }

    /**
     * An empty tick in this stub, unlike Minecraft, whose entity tick runs the base tick.
     */
    public void method_5773() {
    }

    /**
     * This stub only drops the entity from the client world's list, while Minecraft also records
     * the removal reason.
     */
    public void method_5650(class_5529 reason) {
        if (world instanceof class_638 clientWorld) {
            clientWorld.entities.remove(this);
        }
    }

    public enum class_5529 { field_26999 }
}
