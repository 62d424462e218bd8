// Stand-in for the game's server, answering the one client at once: game mode commands, chat echo,
// block use and attack on the shared world, and its view of the player's position and look.
package console;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2680;
import net.minecraft.class_2828;
import net.minecraft.class_310;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

public final class Server {
    static final List<String> INSTRUMENTS = List.of("harp", "basedrum", "snare", "hat", "bass", "flute", "bell", "guitar",
            "chime", "xylophone", "iron_xylophone", "cow_bell", "didgeridoo", "bit", "banjo", "pling");

    private static final class_310 MC = class_310.method_1551();
    private static String view = "";

    private Server() {
    }

    public static void command(String command) {
        switch (command) {
            case "gamemode creative" -> setGameMode(class_1934.field_9220, "Creative");
            case "gamemode survival" -> setGameMode(class_1934.field_9215, "Survival");
            default -> tell("Unknown or incomplete command: " + command);
        }
    }

    public static void chat(String message) {
        tell("<" + MC.field_1724.method_7334().getName() + "> " + message);
    }

    public static void receive(class_2596<?> packet) {
        if (packet instanceof class_2828 move) {
            String seen = String.format(Locale.ROOT, "%.2f %.2f %.2f yaw %.1f pitch %.1f", move.method_12269(0), move.method_12268(0),
                    move.method_12274(0), move.method_12271(0), move.method_12270(0));
            if (!seen.equals(view)) {
                view = seen;
                Console.print("[server] player at " + seen);
            }
        }
    }

    /** Places the held note block's state, from its block state component, in the cell or on top of it. */
    public static void use(class_2338 pos, class_1799 held) {
        class_9275 component = held.method_57824(class_9334.field_49623);
        if (held.method_7909() != class_1802.field_8643 || component == null) {
            return;
        }
        Map<String, String> properties = component.properties();
        int index = INSTRUMENTS.indexOf(properties.get("instrument")) * 50 + Integer.parseInt(properties.get("note")) * 2 + 1;
        class_2338 target = MC.field_1687.method_8320(pos).method_26215() ? pos : pos.method_10084();
        MC.field_1687.method_8501(target, class_2246.field_10179.state(index));
    }

    /** A creative attack breaks the block; a survival one plays a note block that has air above. */
    public static void attack(class_2338 pos, boolean creative) {
        class_2680 state = MC.field_1687.method_8320(pos);
        if (creative) {
            MC.field_1687.method_8501(pos, class_2246.field_10124.method_9564());
        } else if (state.method_26204() == class_2246.field_10179 && MC.field_1687.method_8320(pos.method_10084()).method_26215()) {
            int index = class_2246.field_10179.indexOf(state);
            Console.print("[sound] note block " + INSTRUMENTS.get(index / 50) + " " + index % 50 / 2 + " at " + pos);
        }
    }

    private static void setGameMode(class_1934 mode, String name) {
        MC.field_1761.method_2907(mode);
        tell("Set own game mode to " + name + " Mode");
    }

    private static void tell(String message) {
        MC.field_1705.method_1743().method_1812(class_2561.method_43470(message));
    }
}
