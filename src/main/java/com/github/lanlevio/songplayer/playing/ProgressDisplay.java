package com.github.lanlevio.songplayer.playing;

import com.github.lanlevio.songplayer.SongPlayer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * Two lines of text above the hotbar. They stay while setText is called each tick and fade out
 * over the last FADE_TICKS of SHOW_TICKS after the last call.
 */
@Environment(EnvType.CLIENT)
public final class ProgressDisplay {
    private static final ProgressDisplay INSTANCE = new ProgressDisplay();
    private static final int SHOW_TICKS = 60;
    private static final int FADE_TICKS = 20;

    private class_2561 bottomText = class_2561.method_43473();
    private class_2561 topText = class_2561.method_43473();
    private int ticksLeft;

    private ProgressDisplay() {
    }

    public static ProgressDisplay getInstance() {
        return INSTANCE;
    }

    public void setText(class_2561 bottomText, class_2561 topText) {
        this.bottomText = bottomText;
        this.topText = topText;
        ticksLeft = SHOW_TICKS;
    }

    public void onTick() {
        if (ticksLeft > 0) {
            ticksLeft--;
        }
    }

    /**
     * Drawn where the held item's name shows, or 12 pixels higher while that name is visible.
     */
    public void onRenderHUD(class_332 drawContext, int heldItemTooltipFade) {
        if (ticksLeft <= 0) {
            return;
        }
        int alpha = Math.min(255, ticksLeft * 255 / FADE_TICKS);
        int color = 0xFFFFFF | alpha << 24;
        int x = drawContext.method_51421() / 2;
        int y = drawContext.method_51443() - 59 - (heldItemTooltipFade > 0 ? 12 : 0);
        drawContext.method_27534(SongPlayer.MC.field_1772, bottomText, x, y, color);
        drawContext.method_27534(SongPlayer.MC.field_1772, topText, x, y - 10, color);
    }
}
