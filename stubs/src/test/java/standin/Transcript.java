package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

/** Test helper of the plugin modules: runs the stand-in server as the README's start does. */
public final class Transcript {
    private Transcript() {
    }

    /** What the server printed while it took the lines, with those plugins, in that folder. */
    public static String run(File folder, String plugins, String... lines) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Console.run(folder, plugins.split(" "), new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    public static void shows(String out, String... expected) {
        for (String line : expected) {
            if (!out.contains(line)) {
                throw new AssertionError("missing «" + line + "» in:\n" + out);
            }
        }
    }
}
