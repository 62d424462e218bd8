// Stand-in for Minecraft's PlayerListEntry (class_640): the entry whose profile's skin a player shows.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    public class_640(GameProfile profile, boolean secureChatEnforced) {
    }
}
