/*
 * Adds suggestions for chat input that starts with "!" after the suggestor refreshes. The text up
 * to the cursor goes to LiveMidiCommandSuggestions, and a non-null result replaces the suggestor's
 * pending future before method_23920 is called with true.
 */
package com.github.lanlevio.songplayer.mixin;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;
import net.minecraft.class_4717;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.solreria.livemidi.client.command.LiveMidiCommandSuggestions;

@Environment(EnvType.CLIENT)
@Mixin(class_4717.class)
public class ChatInputSuggestorMixin {
    @Shadow
    CompletableFuture<Suggestions> field_21611;

    @Shadow
    private static int method_23930(String input) {
        return 0;
    }

    @Shadow
    public void method_23920(boolean narrateFirstSuggestion) {

    }

    @Shadow
    @Final
    class_342 field_21599;

    @Inject(at = @At("TAIL"), method = "method_23934")
    private void onRefresh(CallbackInfo ci) {
        // Only the text left of the cursor is used, so with the cursor mid-line the suggestions
        // match the prefix.
        String text = field_21599.method_1882().substring(0, field_21599.method_1881());
        if (!text.startsWith("!")) {
            return;
        }
        int wordStart = method_23930(text);
        CompletableFuture<Suggestions> future;
        try {
            future = LiveMidiCommandSuggestions.suggest(text, new SuggestionsBuilder(text, wordStart));
        } catch (Throwable t) {
            future = null;
        }
        if (future != null) {
            // Assigning over field_21611 discards whatever the refresh had just computed for this
            // text.
            field_21611 = future;
            method_23920(true);
        }
    }
}
