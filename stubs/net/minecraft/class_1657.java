// Stand-in for Minecraft's PlayerEntity (class_1657): profile, abilities, inventory; its tick writes noClip as the game's does.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1656 abilities = new class_1656();
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    /** Only spectators pass through blocks here. */
    @Override
    public void method_5773() {
        super.method_5773();
        this.field_5960 = false;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public String toString() {
        return profile.getName() + "#" + method_5628();
    }
}
