/*
 * Intercepts each outgoing packet at the start of method_52787. While a LiveSongPlayer session is
 * active, every class_2828 packet is cancelled. If a stage exists, the player exists and rotate is
 * off, a replacement built from the stage position is first sent straight through field_45589,
 * which does not call method_52787 again. Any other class_2851 packet passes its comp_3164 flag to
 * the fake player and then goes out normally.
 */
package com.github.lanlevio.songplayer.mixin;

import com.github.lanlevio.songplayer.Config;
import com.github.lanlevio.songplayer.SongPlayer;
import com.github.lanlevio.songplayer.playing.Stage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_2828;
import net.minecraft.class_2851;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.solreria.livemidi.client.playing.LiveSongPlayer;

@Environment(EnvType.CLIENT)
@Mixin(class_8673.class)
public class ClientCommonNetworkHandlerMixin {
    @Shadow
    @Final
    private class_2535 field_45589;

    @Inject(at = @At("HEAD"), method = "method_52787", cancellable = true)
    private void onSendPacket(class_2596<?> packet, CallbackInfo ci) {
        LiveSongPlayer player = LiveSongPlayer.getInstance();
        Stage stage = player.getLastStage();
        if (player.isSessionActive() && packet instanceof class_2828) {
            if (stage != null && SongPlayer.MC.field_1724 != null && !Config.getConfig().rotate) {
                // The x and z get 0.5 added, so a stage at 10, 64, -3 is reported at 10.5, 64,
                // -2.5. Yaw and pitch are taken from the real player.
                field_45589.method_10743(new class_2828.class_2830(stage.position.method_10263() + 0.5, stage.position.method_10264(), stage.position.method_10260() + 0.5, SongPlayer.MC.field_1724.method_36454(), SongPlayer.MC.field_1724.method_36455(), true, false));
                player.copyFakePlayerStagePositionAndLook();
            }
            // During a session the client's own movement packets are dropped
            ci.cancel();
        } else if (packet instanceof class_2851 inputPacket) {
            player.setFakePlayerSneaking(inputPacket.comp_3139().comp_3164());
        }
    }
}
