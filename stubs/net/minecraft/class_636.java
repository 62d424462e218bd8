// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): the game mode, and use and
// attack sent to the console's server with the slot last synced.
package net.minecraft;

public class class_636 {
    private final class_310 client;
    private class_1934 gameMode = class_1934.field_9215;
    private int syncedSlot;

    public class_636(class_310 client, class_634 networkHandler) {
        this.client = client;
    }

    public class_1934 method_2920() {
        return gameMode;
    }

    public void method_2907(class_1934 gameMode) {
        this.gameMode = gameMode;
        class_1656 abilities = client.field_1724.method_31549();
        abilities.field_7478 = gameMode == class_1934.field_9220;
        abilities.field_7479 &= abilities.field_7478;
    }

    private void method_2911() {
        syncedSlot = client.field_1724.method_31548().field_7545;
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        console.Server.use(hitResult.method_17777(), player.method_31548().method_5438(syncedSlot));
        return null;
    }

    public boolean method_2910(class_2338 pos, class_2350 direction) {
        console.Server.attack(pos, gameMode == class_1934.field_9220);
        return true;
    }

    /** The console's server reads the client's own inventory, so there is nothing to send. */
    public void method_2909(class_1799 stack, int slot) {
    }

    /** Blocks break at once here, so no breaking is in progress. */
    public void method_2925() {
    }
}
