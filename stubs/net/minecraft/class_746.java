// Stand-in for Minecraft's ClientPlayerEntity (class_746): each tick sends the sneak input when it changes, then the movement packet.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public final class_634 field_3944;
    public boolean sneakInput;
    private boolean sentSneak;

    public class_746(class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, profile);
        this.field_3944 = networkHandler;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (sneakInput != sentSneak) {
            sentSneak = sneakInput;
            method_5660(sneakInput);
            field_3944.method_52787(new class_2851(new class_10185(sneakInput)));
        }
        field_3944.method_52787(new class_2828.class_2830(method_23317(), method_23318(), method_23321(), method_36454(), method_36455(), true, false));
    }
}
