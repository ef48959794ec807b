/*
 * Drives the NoCheatersHere plugin through scripted transcripts, checking printed fragments with
 * shows and absences with assertFalse. The tests cover IP and profile lookups, spectating, the ban
 * menu, the chat filter, and the commands that need OpenInv or EssentialsSpawn. A line that names
 * a player before a colon runs as that player, and a bare command runs from the console. An extra
 * folder passed after target/classes loads the other plugin a test needs, and each test gets a new
 * temporary server folder.
 */
package uk.fenralia.nocheatershere;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.Transcript.shows;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Transcript;

/** Runs the plugin on the stand-in server as the README's start does, and reads what it prints. */
class MainTest {
    /**
     * Reply prefix as printed, with colour codes shown as &x; every reply here follows it directly
     * with a colour code and then a space.
     */
    private static final String TAG = "[&6NoCheatersHere&r]";

    /**
     * A new empty server folder for each test.
     */
    @TempDir
    File folder;

    private String run(String... lines) throws Exception {
        return Transcript.run(folder, "target/classes", lines);
    }

    @Test
    void startEnablesAndAnswers() throws Exception {
        String out = run("join Alice op", "Alice: /getip Alice");
        // The IP fragment stops at the colon because the port varies with join order, each join
        // taking the next port above 50000.
        shows(out, "Enabled NoCheatersHere", "to Alice: " + TAG + "&b The IP Address of &3Alice&b is &3127.0.0.1:");
    }

    @Test
    void getprofileLinksTheUuid() throws Exception {
        // The expected link has a fixed UUID, so Alice's UUID must come out the same on every run.
        shows(run("join Alice op", "Alice: /getprofile Alice"), "to Alice: " + TAG
                + "&b The NameMC profile of &3Alice&b is &3https://namemc.com/profile/10920508-d5d8-3eed-93d2-92f193afe7d7&b.");
    }

    @Test
    void lookupsRefuseMissingArgumentOfflineNameAndNoPermission() throws Exception {
        // Alice is an operator, Bob has no permissions, and Zed never joins.
        String out = run("join Alice op", "join Bob", "Alice: /getip", "Alice: /getprofile", "Alice: /getip Zed",
                "Alice: /getprofile Zed", "Bob: /getip Alice", "Bob: /getprofile Alice");
        shows(out, "to Alice: " + TAG + "&c That is incorrect. The correct way is: &4/getip <player>&c.",
                "to Alice: " + TAG + "&c That is incorrect. The correct way is: &4/getprofile <player>&c.",
                "to Alice: " + TAG + "&c The player &4Zed&c is not online!",
                "to Bob: " + TAG + "&c You do not have permission to do this!");
        assertFalse(out.contains("&3Zed&b is"), out);
    }

    @Test
    void specHidesTheSenderAndTeleportsToTheTarget() throws Exception {
        // Bob first moves 5 along x, so a teleport to 5.0 64.0 0.0 shows that Alice went to him
        // rather than staying at spawn.
        String out = run("join Alice op", "join Bob", "Bob move 5 0 0", "Alice: /spec Bob", "Alice: /spec Zed", "Bob: /spec Alice",
                "Alice: /spec");
        shows(out, "to Alice: " + TAG + "&b You are now spectating &3Bob\nAlice is hidden from Bob\nAlice teleported to 5.0 64.0 0.0",
                "to Alice: " + TAG + "&c Failed to spectate &4Zed&c, player is not online.",
                "to Bob: " + TAG + "&c You do not have permission to do this!",
                "to Alice: " + TAG + "&c That is incorrect. The correct way is: &4/spec <player>&c.");
        // Only Alice is hidden. An exception in a command would print the internal error line,
        // which must not appear.
        assertFalse(out.contains("Bob is hidden") || out.contains("internal error"), out);
    }

    @Test
    void banMenuLooksUpAndBansForEver() throws Exception {
        // Slot 4 holds the target's name: a left click gives the IP and a right click the profile.
        // Slot 20 is refused as disabled, slot 42 bans for ever, and Bob's rejoin is refused.
        String out = run("join Alice op", "join Bob", "Alice give PAPER", "Alice: /ban Bob", "Alice click 0", "Alice click 54 shift",
                "Alice click 4", "Alice: /ban Bob",
                "Alice click 4 right", "Alice: /ban Bob", "Alice click 20", "Alice: /ban Bob", "Alice click 42", "join Bob");
        shows(out, "Alice opened &bBan Menu (54 slots)", "  4: 1 PAPER:0 \"&6Bob\"", "  20: 14 FEATHER:0 \"&4Fly Ban\"",
                "  42: 1 BEDROCK:0 \"&4Permanent Ban\"", "to Alice: " + TAG + "&b The IP Address of &3Bob&b is",
                "to Alice: " + TAG + "&b The NameMC profile of &3Bob&b is",
                "to Alice: " + TAG + "&c This feature is currently disabled, please perm ban a player for now!",
                "Bob was kicked: &cYou have been permanently banned!",
                "to Alice: " + TAG + "&b You have successfully permanently banned &3Bob&b!",
                "Bob was refused: banned by Alice until for ever: &cPermanent Ban");
        // Shift-clicking the paper from slot 54, past the menu's slots 0 to 53, must not move it,
        // and no click may take an item.
        assertFalse(out.contains("took") || out.contains("moved"), out);
    }

    @Test
    void banMenuBansAnOfflineTargetAndIgnoresClicksOutsideIt() throws Exception {
        // Slot -999 is a click outside the window and must be ignored. Dan is offline, so slot 42
        // records the ban even though the kick fails.
        String out = run("join Alice op", "Alice: /ban Dan", "Alice click -999", "Alice click 42", "join Dan");
        shows(out, "to Alice: " + TAG + "&c Failed to kick. Reason: Player not online!", "Dan was refused: banned by Alice");
        // An exception printed into the transcript would show this word.
        assertFalse(out.contains("Exception"), out);
    }

    @Test
    void banNeedsAnArgumentPermissionAndAPlayer() throws Exception {
        // The console cannot open a menu, and Bob without permission gets only the usage line,
        // printed when the handler returns false.
        String out = run("join Bob", "/ban Bob", "Bob: /ban Alice", "Bob: /ban");
        shows(out, "to CONSOLE: " + TAG + "&c That is incorrect. The correct way is: &4/ban <player>&c.",
                "to Bob: /ban <player>", "to Bob: " + TAG + "&c That is incorrect.");
        assertFalse(out.contains("opened"), out);
    }

    @Test
    void chatFilterReplacesAdvertisingAndTellsStaff() throws Exception {
        // Bob's domain and his line asking players to join a server are both blocked, while
        // Carol's lines pass because of her permission.
        String out = run("join Alice nch.notify", "join Bob", "join Carol nch.canadvertise", "Bob: see my.com",
                "Carol: see my.com", "Carol: see my.co.uk", "Bob: join my server");
        shows(out, "to Bob: " + TAG + "&c Sorry, advertising is against our rules, please make sure not to do it again!",
                "to Alice: " + TAG + "&4 Bob&c has been caught &4advertising&c.", "<Carol> see my.com", "<Carol> see my.co.uk");
        // Bob's lines must not reach chat in any form, and Carol's exemption also spares her the
        // staff notice.
        assertFalse(out.contains("<Bob> see") || out.contains("Carol&c has been caught") || out.contains("<Bob> join"), out);
    }

    @Test
    void getinvOpensTheTargetsInventoryThroughOpenInv() throws Exception {
        // The extra folder loads OpenInv alongside the plugin.
        String out = Transcript.run(folder, "target/classes ../stubs/plugins/OpenInv", "join Alice op", "join Bob", "Alice: /getinv Bob");
        shows(out, "Alice opened Bob's inventory (36 slots)\nto Alice: " + TAG + "&b Opened &3Bob&b's inventory!");
    }

    @Test
    void getinvRefusesWithoutOpenInvArgumentPermissionOrOnlineTarget() throws Exception {
        String out = Transcript.run(folder, "target/classes ../stubs/plugins/OpenInv", "join Alice op", "join Bob",
                "Alice: /getinv Zed", "Alice: /getinv", "Bob: /getinv Alice");
        shows(out, "to Alice: " + TAG + "&c The player &4Zed&c is not online!",
                "to Alice: " + TAG + "&c That is incorrect. The correct way is: &4/getinv <player>&c.",
                "to Bob: " + TAG + "&c You do not have permission to do this!");
        // A run without OpenInv, in the same folder, gives the message that OpenInv is required.
        shows(run("join Alice op", "join Bob", "Alice: /getinv Bob"), "to Alice: " + TAG + "&c To open player's inventories, you require &4OpenInv&c!");
        // This checks the first transcript only.
        assertFalse(out.contains("opened"), out);
    }

    @Test
    void unspecGoesBackToSpawnThroughEssentialsSpawn() throws Exception {
        // EssentialsSpawn is loaded. Alice first spectates Bob, who stands 3 blocks along x;
        // /unspec then sends her back to spawn at 0 64 0 and shows her to Bob again.
        String out = Transcript.run(folder, "target/classes ../stubs/plugins/EssentialsSpawn", "join Alice op", "join Bob",
                "Bob move 3 0 0", "Alice: /spec Bob", "Alice: /unspec Bob", "Alice: /unspec", "Alice: /unspec Zed", "/unspec Bob");
        // An offline name still sends Alice back to spawn.
        shows(out, "Alice teleported to 3.0 64.0 0.0", "> Alice: /unspec Bob\nAlice teleported to 0.0 64.0 0.0\nAlice is shown to Bob",
                "to Alice: " + TAG + "&c That is incorrect. The correct way is: &4/unspec <player>&c.",
                "> Alice: /unspec Zed\nAlice teleported to 0.0 64.0 0.0\n");
        // The console's /unspec must be handled without an exception reaching the server.
        assertFalse(out.contains("internal error"), out);
    }

    @Test
    void unspecNeedsEssentialsSpawnAndPermission() throws Exception {
        // Without EssentialsSpawn, Alice is told it is needed. Bob lacks permission and gets only
        // the usage line that the server prints when the handler returns false.
        String out = run("join Alice op", "join Bob", "Alice: /unspec Bob", "Bob: /unspec Alice");
        shows(out, "to Alice: " + TAG + "&c For this feature, you will require EssentialsSpawn", "to Bob: /unspec <player>");
        // Neither case may move Alice or show her to anyone.
        assertFalse(out.contains("teleported") || out.contains("shown"), out);
    }
}
