/*
 * Static helpers that reach the game client through SongPlayer.MC for chat and action-bar
 * messages, sending commands, and naming the current world and server. Nothing is cached, so each
 * call reads the client's state at the moment it runs.
 */
package com.github.lanlevio.songplayer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class Util {
    private Util() {
    }

    public static void showChatMessage(String message) {
        // Wraps the string in a text component and takes the same path as the component overload.
        showChatMessage(class_2561.method_43470(message));
    }

    public static void showChatMessage(class_2561 message) {
        SongPlayer.MC.field_1705.method_1743().method_1812(message);
    }

    public static void showActionBar(class_2561 message) {
        // The second argument is fixed to false for every action-bar message sent through here.
        SongPlayer.MC.field_1705.method_1758(message, false);
    }

    /**
     * Takes the command without its leading slash.
     */
    public static void sendCommand(String command) {
        SongPlayer.MC.field_1724.field_3944.method_45730(command);
    }

    public static String getWorldName() {
        // Gives the current world's key identifier as a string, read fresh on each call.
        return SongPlayer.MC.field_1687.method_27983().method_29177().toString();
    }

    /**
     * The server entry's address, or "singleplayer" when there is no server entry.
     */
    public static String getServerIdentifier() {
        class_642 server = SongPlayer.MC.method_1558();
        return server == null ? "singleplayer" : server.field_3761;
    }
}
