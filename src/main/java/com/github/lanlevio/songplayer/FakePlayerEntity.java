package com.github.lanlevio.songplayer;

import com.github.lanlevio.songplayer.mixin.ClientPlayNetworkHandlerAccessor;
import com.github.lanlevio.songplayer.playing.Stage;
import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_745;
import net.minecraft.class_746;

import xyz.solreria.livemidi.client.playing.LiveSongPlayer;

/**
 * A client-side copy of the player, standing at the stage. It has a UUID of its own, and the
 * player's list entry is also filed under that UUID so that it shows the player's skin.
 */
@Environment(EnvType.CLIENT)
public class FakePlayerEntity extends class_745 {
    private final class_746 player = SongPlayer.MC.field_1724;

    public FakePlayerEntity() {
        super(SongPlayer.MC.field_1687, new GameProfile(UUID.randomUUID(), SongPlayer.MC.field_1724.method_7334().getName()));
        Map<UUID, class_640> entries = getPlayerListEntries();
        entries.put(method_5667(), entries.get(player.method_5667()));
        copyStagePosAndPlayerLook();
        SongPlayer.MC.field_1687.method_53875(this);
    }

    /**
     * Stands at the centre of the last stage, or where the player stands before there is one.
     */
    public void copyStagePosAndPlayerLook() {
        Stage stage = LiveSongPlayer.getInstance().getLastStage();
        class_2338 pos = stage == null ? player.method_24515() : stage.position;
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, player.method_36454(), player.method_36455());
        method_5847(player.method_5791());
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        getPlayerListEntries().remove(method_5667());
        super.method_5650(reason);
    }

    private static Map<UUID, class_640> getPlayerListEntries() {
        class_634 networkHandler = SongPlayer.MC.method_1562();
        return ((ClientPlayNetworkHandlerAccessor) networkHandler).getPlayerListEntries();
    }
}
