// Stand-in for the game's main loop and the player at the keyboard: runs the mod's entry points, joins a
// world, then reads lines (chat, commands and the host lines starting with ':') and runs the ticks.
package console;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;

import javax.sound.midi.ShortMessage;

import launch.Keyboard;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1656;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2535;
import net.minecraft.class_2678;
import net.minecraft.class_2708;
import net.minecraft.class_2724;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4050;
import net.minecraft.class_4717;
import net.minecraft.class_634;
import net.minecraft.class_746;

public final class Console {
    private static final class_310 MC = class_310.method_1551();
    private static final class_4717 SUGGESTOR = new class_4717();
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static PrintStream out;
    private static String hud = "";

    private Console() {
    }

    public static void print(String line) {
        out.println(line);
    }

    public static void run(BufferedReader in, PrintStream output, List<String> mains, List<String> clients) throws Exception {
        out = output;
        for (String name : mains) {
            ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String name : clients) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
        new class_634(new class_2535()).method_11120(new class_2678(class_2960.method_60654("minecraft:overworld")));
        tick();
        String line;
        while ((line = in.readLine()) != null && !line.equals(":quit")) {
            int ticks = 1;
            try {
                ticks = handle(line);
            } catch (Exception e) {
                print("[console] cannot run '" + line + "': " + e);
            }
            // Game time moves only here: one tick after each line, even a failed one, or as many
            // as ':wait' asks, where the real client ticks twenty times a second by itself.
            for (int i = 0; i < ticks; i++) {
                tick();
            }
        }
    }

    private static int handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        class_746 player = MC.field_1724;
        switch (line.startsWith(":") ? words[0] : line.startsWith("/") ? "/" : "") {
            case "/" -> {
                try {
                    DISPATCHER.execute(line.substring(1), null);
                } catch (CommandSyntaxException e) {
                    player.field_3944.method_45730(line.substring(1));
                }
            }
            case "" -> player.field_3944.method_45729(line);
            case ":wait" -> {
                return Integer.parseInt(words[1]);
            }
            case ":key" -> {
                int channel = words.length > 3 ? Integer.parseInt(words[3]) - 1 : 0;
                Keyboard.send(ShortMessage.NOTE_ON, channel, Integer.parseInt(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 100);
                Keyboard.send(ShortMessage.NOTE_OFF, channel, Integer.parseInt(words[1]), 0);
            }
            case ":program" -> Keyboard.send(ShortMessage.PROGRAM_CHANGE, Integer.parseInt(words[1]) - 1, Integer.parseInt(words[2]), 0);
            case ":suggest" -> {
                SUGGESTOR.textField().method_1852(line.substring(Math.min(line.length(), 9)));
                SUGGESTOR.method_23934();
            }
            case ":setblock" -> MC.field_1687.method_8501(pos(words), switch (words[4]) {
                case "air" -> class_2246.field_10124.method_9564();
                case "stone" -> class_2246.field_10340.method_9564();
                case "note_block" -> class_2246.field_10179.method_9564();
                default -> throw new IllegalArgumentException("unknown block " + words[4]);
            });
            case ":teleport" -> player.field_3944.method_11157(new class_2708(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            case ":dimension" -> player.field_3944.method_11117(new class_2724(class_2960.method_60654(words[1])));
            case ":sneak" -> player.sneakInput = !player.sneakInput;
            case ":move" -> move(player, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case ":debug" -> debug();
            default -> print("[console] unknown host line " + words[0]);
        }
        return 1;
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /**
     * Goes to the point unless a block fills the feet or head cell there and the player cannot pass
     * blocks. With air below the point, a player who may fly is flying.
     */
    private static void move(class_746 player, double x, double y, double z) {
        class_2338 feet = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        // Unlike the game's movement, this jumps with no collision path: only the feet and head
        // cells at the target are checked.
        if (!player.field_5960 && !(MC.field_1687.method_8320(feet).method_26215() && MC.field_1687.method_8320(feet.method_10084()).method_26215())) {
            print("[console] blocked at " + feet);
            return;
        }
        player.method_5814(x, y, z);
        class_1656 abilities = player.method_31549();
        abilities.field_7479 = abilities.field_7478 && MC.field_1687.method_8320(new class_2338(feet.method_10263(), feet.method_10264() - 1, feet.method_10260())).method_26215();
    }

    private static void debug() {
        for (class_1297 entity : MC.field_1687.method_18112()) {
            print(String.format(Locale.ROOT, "[debug] %s at %.2f %.2f %.2f yaw %.1f pitch %.1f head %.1f%s%s", entity, entity.method_23317(),
                    entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455(), entity.method_5791(),
                    entity.method_5715() || entity.pose == class_4050.field_18081 ? " sneaking" : "",
                    entity instanceof class_1657 player && player.method_31549().field_7479 ? " flying" : ""));
        }
        class_746 player = MC.field_1724;
        print("[debug] game mode " + (MC.field_1761.method_2920() == class_1934.field_9220 ? "creative" : "survival") + ", may fly " + player.method_31549().field_7478 + ", noclip " + player.field_5960
                + ", slot " + player.method_31548().field_7545 + ", world " + MC.field_1687.method_27983().method_29177());
    }

    private static void tick() {
        if (MC.field_1724 != null) {
            MC.field_1724.method_5773();
        }
        // The HUD is drawn once per tick and printed only when its text changes, where the game
        // draws it every frame.
        class_332 context = new class_332();
        MC.field_1705.method_1749(context);
        String drawn = String.join(" / ", context.lines);
        if (!drawn.equals(hud)) {
            hud = drawn;
            print(drawn.isEmpty() ? "[hud] (cleared)" : "[hud] " + drawn);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
    }
}
