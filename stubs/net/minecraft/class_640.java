// Stand-in for Minecraft's PlayerListEntry (class_640): the profile whose skin a player shows.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }
}
