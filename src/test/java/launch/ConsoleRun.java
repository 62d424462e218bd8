package launch;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Runs the program as the README's start command does, on a script, from a fresh LiveMIDI folder
 * that holds the given config.json, or none.
 */
public final class ConsoleRun {
    public static final Path DIR = Path.of("LiveMIDI");
    /** Enough ticks for a whole stage to be built. */
    public static final String BUILD = ":wait 800";

    private ConsoleRun() {
    }

    public static String run(String config, String... lines) throws Exception {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        if (config != null) {
            Files.createDirectories(DIR);
            Files.writeString(DIR.resolve("config.json"), config);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main.run(new BufferedReader(new StringReader(String.join("\n", lines) + "\n")), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    public static String config() throws Exception {
        return Files.readString(DIR.resolve("config.json"));
    }

    public static int count(String output, String text) {
        return output.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
