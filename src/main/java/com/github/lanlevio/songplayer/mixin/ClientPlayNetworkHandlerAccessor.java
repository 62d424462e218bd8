/*
 * Exposes class_634's field_3693 map, UUID to class_640, through a Mixin-generated getter. Callers
 * cast a class_634 instance to this interface to read it.
 */
package com.github.lanlevio.songplayer.mixin;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_634;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public interface ClientPlayNetworkHandlerAccessor {
    @Accessor("field_3693")
    Map<UUID, class_640> getPlayerListEntries();
}
