// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): chat and commands go to the console's
// server; the join, respawn and position packets set up the client as the game's handler does.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 extends class_8673 {
    private static final GameProfile PROFILE = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player");

    private final class_310 client = class_310.method_1551();
    private final Map<UUID, class_640> field_3693 = new HashMap<>();

    public class_634(class_2535 connection) {
        super(connection);
    }

    public class_2535 method_48296() {
        return field_45589;
    }

    public void method_45729(String message) {
        console.Server.chat(message);
    }

    public void method_45730(String command) {
        console.Server.command(command);
    }

    public void method_11120(class_2678 packet) {
        client.networkHandler = this;
        client.field_1761 = new class_636(client, this);
        field_3693.put(PROFILE.getId(), new class_640(PROFILE, false));
        spawn(packet.dimension(), 0.5, 64, 0.5);
    }

    public void method_11117(class_2724 packet) {
        class_746 old = client.field_1724;
        // A new world is built even for the same dimension; Minecraft keeps the world then.
        spawn(packet.dimension(), old.method_23317(), old.method_23318(), old.method_23321());
    }

    public void method_11157(class_2708 packet) {
        class_746 player = client.field_1724;
        player.method_5808(packet.x(), packet.y(), packet.z(), player.method_36454(), player.method_36455());
        // Only the movement packet goes back; Minecraft first sends a teleport confirmation.
        method_52787(new class_2828.class_2830(packet.x(), packet.y(), packet.z(), player.method_36454(), player.method_36455(), true, false));
    }

    private void spawn(class_2960 dimension, double x, double y, double z) {
        client.field_1687 = new class_638(new class_5321<>(dimension));
        client.field_1724 = new class_746(client.field_1687, this, PROFILE);
        client.field_1724.method_5808(x, y, z, 0, 0);
        client.field_1761.method_2907(client.field_1761.method_2920());
        client.field_1687.method_53875(client.field_1724);
    }
}
