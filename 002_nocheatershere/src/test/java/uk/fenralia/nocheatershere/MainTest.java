package uk.fenralia.nocheatershere;

import static standin.Transcript.shows;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Transcript;

/** Runs the plugin on the stand-in server as the README's start does, and reads what it prints. */
class MainTest {
    @TempDir
    File folder;

    private String run(String... lines) throws Exception {
        return Transcript.run(folder, "target/classes", lines);
    }

    @Test
    void startEnablesAndAnswers() throws Exception {
        String out = run("join Alice op", "Alice: /getip Alice");
        shows(out, "Enabled NoCheatersHere", "to Alice: [&6NoCheatersHere&r]&b The IP Address of &3Alice&b is &3127.0.0.1:");
    }
}
