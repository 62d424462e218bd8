/*
 * Lets other code call class_636's method_2911 through a Mixin-generated invoker, by casting a
 * class_636 instance to this interface.
 */
package com.github.lanlevio.songplayer.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public interface ClientPlayerInteractionManagerAccessor {
    @Invoker("method_2911")
    void invokeSyncSelectedSlot();
}
