package uk.fenralia.nocheatershere;

import static standin.Transcript.shows;

import java.io.File;
import java.nio.file.Files;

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
    void startLoadsTheConfigAndAnswers() throws Exception {
        String out = run("join Alice op", "Alice: /getip Alice");
        shows(out, "[NoCheatersHere] Config Loaded!", "Enabled NoCheatersHere",
                "to Alice: [&6NoCheatersHere&r] &bThe IP Address of &3Alice &bis &3127.0.0.1:");
        String config = Files.readString(new File(folder, "plugins/NoCheatersHere/config.yml").toPath());
        shows(config, "anti-advertising: true", "Outcome: '&bThe IP Address of &3%player% &bis &3%address%&b.'");
    }
}
