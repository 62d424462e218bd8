/*
 * Replaces the write to field_5960 inside class_1657's method_5773. When flightNoclip is on and a
 * LiveSongPlayer session is active, the flag takes field_7479 from method_31549's result instead
 * of the value the game computed. Otherwise the computed value is stored unchanged.
 */
package com.github.lanlevio.songplayer.mixin;

import com.github.lanlevio.songplayer.Config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.solreria.livemidi.client.playing.LiveSongPlayer;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public class PlayerEntityMixin {
    @Redirect(method = "method_5773", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1657;field_5960:Z"))
    private void redirectNoClip(class_1657 instance, boolean value) {
        if (Config.getConfig().flightNoclip && LiveSongPlayer.getInstance().isSessionActive()) {
            instance.field_5960 = instance.method_31549().field_7479;
        } else {
            instance.field_5960 = value;
        }
    }
}
