package com.github.lanlevio.songplayer.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.solreria.livemidi.client.LiveMidiController;
import xyz.solreria.livemidi.client.command.LiveMidiCommand;
import xyz.solreria.livemidi.client.playing.LiveSongPlayer;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    /**
     * A chat line starting with "!" runs as a LiveMIDI command and is not sent to the server.
     */
    @Inject(at = @At("HEAD"), method = "method_45729", cancellable = true)
    private void onSendChatMessage(String message, CallbackInfo ci) {
        if (message.startsWith("!")) {
            LiveMidiCommand.execute(message.substring(1));
            ci.cancel();
        }
    }

    /**
     * At HEAD of the join and respawn handlers, so the session ends while the old world is still
     * there.
     */
    @Inject(at = @At("HEAD"), method = {"method_11120", "method_11117"})
    private void onWorldChange(CallbackInfo ci) {
        LiveMidiController.getInstance().stopForWorldChange();
    }

    @Inject(at = @At("TAIL"), method = "method_11157")
    private void onPlayerPositionLook(CallbackInfo ci) {
        if (LiveSongPlayer.getInstance().isSessionActive()) {
            LiveMidiController.getInstance().notifyServerMoved();
        }
    }
}
