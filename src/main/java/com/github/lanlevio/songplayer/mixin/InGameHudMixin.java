/*
 * After class_329's method_1749 finishes, passes the same draw context and this HUD's field_2040
 * value to ProgressDisplay.
 */
package com.github.lanlevio.songplayer.mixin;

import com.github.lanlevio.songplayer.playing.ProgressDisplay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {
    @Shadow
    private int field_2040;

    @Inject(at = @At("TAIL"), method = "method_1749")
    private void onRenderHeldItemTooltip(class_332 drawContext, CallbackInfo ci) {
        // Running at TAIL means ProgressDisplay draws after everything method_1749 drew in this
        // call.
        ProgressDisplay.getInstance().onRenderHUD(drawContext, this.field_2040);
    }
}
