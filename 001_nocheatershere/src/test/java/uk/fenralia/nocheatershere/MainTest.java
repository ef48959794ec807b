/*
 * Drives the NoCheatersHere plugin end to end: each test hands Transcript a script of joins, chat
 * lines, commands, clicks and moves, then checks fragments of the printed output with shows and
 * checks absences with assertFalse. A script line that names a player before a colon chats or runs
 * a command as that player, and a bare command runs from the console. Each test gets a new
 * temporary server folder, so a test only sees bans and config.yml from its own runs. The helpers
 * let a test write config.yml before a run or read back what the plugin saved. Expected text
 * writes colour codes as &x because the server prints the section sign as an ampersand.
 */
package uk.fenralia.nocheatershere;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.Transcript.shows;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Transcript;

/** Runs the plugin on the stand-in server as the README's start does, and reads what it prints. */
class MainTest {
    /**
     * Reply prefix as printed, with the gold and reset codes shown as &6 and &r. Some replies put
     * a space after it and some do not, so each expected fragment spells out its own spacing.
     */
    private static final String TAG = "[&6NoCheatersHere&r]";

    /**
     * JUnit makes a new empty directory for each test; it serves as the server folder, so
     * plugins/NoCheatersHere/ starts out absent.
     */
    @TempDir
    File folder;

    private String run(String... lines) throws Exception {
        // Loads the plugin from the compiled classes and plays the lines in order. The returned
        // text is what the tests search, and it includes the script lines echoed after "> ", which
        // the move test relies on.
        return Transcript.run(folder, "target/classes", lines);
    }

    private String config() throws Exception {
        // Reads the file the plugin saved during the run; Files.readString throws
        // NoSuchFileException if nothing was written, so call this only after a run that saves.
        return Files.readString(new File(folder, "plugins/NoCheatersHere/config.yml").toPath());
    }

    /** A config.yml already in place, whose keys stand over the defaults. */
    private void configure(String yaml) throws Exception {
        // Files.writeString does not create parent directories, so the plugin folder must exist
        // first. Call this before run, because the plugin reports loading its config when it
        // starts.
        new File(folder, "plugins/NoCheatersHere").mkdirs();
        Files.writeString(new File(folder, "plugins/NoCheatersHere/config.yml").toPath(), yaml);
    }

    @Test
    void startLoadsTheConfigAndAnswers() throws Exception {
        // The IP fragment stops at the colon because the port after it depends on join order: each
        // join takes the next port above 50000.
        String out = run("join Alice op", "Alice: /getip Alice");
        shows(out, "[NoCheatersHere] Config Loaded!", "Enabled NoCheatersHere",
                "to Alice: " + TAG + " &bThe IP Address of &3Alice &bis &3127.0.0.1:");
        // After start, the saved config.yml holds the defaults, including the %player% and
        // %address% placeholders that the reply above filled in.
        shows(config(), "anti-advertising: true", "Outcome: '&bThe IP Address of &3%player% &bis &3%address%&b.'");
    }

    @Test
    void getprofileLinksTheUuid() throws Exception {
        // The expected link has a fixed UUID, so Alice's UUID must come out the same on every run
        // for this to pass.
        shows(run("join Alice op", "Alice: /getprofile Alice"),
                "to Alice: " + TAG + " &bThe NameMC profile is &3https://namemc.com/profile/10920508-d5d8-3eed-93d2-92f193afe7d7&b.");
    }

    @Test
    void lookupsRefuseMissingArgumentOfflineNameAndNoPermission() throws Exception {
        // Alice is an operator, Bob joins with no permissions, and Zed never joins, so Zed stands
        // for an offline name.
        String out = run("join Alice op", "join Bob", "Alice: /getip", "Alice: /getprofile", "Alice: /getip Zed",
                "Alice: /getprofile Zed", "Bob: /getip Alice", "Bob: /getprofile Alice");
        // Bob's getip and getprofile refusals differ by one space after the tag, so each fragment
        // pins its own command's wording.
        shows(out, "to Alice: " + TAG + " &cThat is incorrect. The correct way is: &4/getip <player>&c.",
                "to Alice: " + TAG + " &cThat is incorrect. The correct way is: &4/getprofile <player>&c.",
                "to Alice: " + TAG + " &cThe player &4Zed &cis not online!",
                "to Bob: " + TAG + " &cYou do not have permission to do this!",
                "to Bob: " + TAG + "&cYou do not have permission to do this!");
        // No IP reply may be produced for the offline name.
        assertFalse(out.contains("&3Zed &bis"), out);
    }

    @Test
    void banMenuOpensAndItsNameLooksUp() throws Exception {
        // Alice holds a paper so that shift-clicking slot 54, past the menu's slots 0 to 53, tries
        // to push it into the menu. Clicking 4 looks up the IP; after reopening, right-clicking 4
        // looks up the profile.
        String out = run("join Alice op", "join Bob", "Alice give PAPER", "Alice: /ban Bob", "Alice click 0", "Alice click 54 shift",
                "Alice click 4", "Alice: /ban Bob", "Alice click 4 right");
        // Slot 4 carries the target's name, slots 20 to 23 and 42 are the ban choices, and slot 53
        // leads to custom bans.
        shows(out, "Alice opened &bBan Menu (54 slots)", "  4: 1 PAPER:0 \"&6Bob\"", "  20: 14 FEATHER:0", "  21: 7 DIAMOND_PICKAXE:0",
                "  22: 3 BOOK_AND_QUILL:0", "  23: 14 IRON_SWORD:0", "  42: 65 BEDROCK:0 \"&4Permanent\"", "  53: 1 SIGN:0 \"&bCustom Bans\"",
                "to Alice: " + TAG + " &bThe IP Address of &3Bob &bis &3127.0.0.1:",
                "to Alice: " + TAG + " &bThe NameMC profile is &3https://namemc.com/profile/", "Alice closed &bBan Menu");
        // Neither the empty-slot click nor the shift-click may take an item from the menu or move
        // one into it.
        assertFalse(out.contains("took") || out.contains("moved"), out);
    }

    @Test
    void timedBansKickAndRefuseTheTarget() throws Exception {
        // Each target is banned from its own slot, 20 to 23; B21 then rejoins to show that the ban
        // outlasts the kick.
        String out = run("join Alice op", "join B20", "join B21", "join B22", "join B23",
                "Alice: /ban B20", "Alice click 20", "Alice: /ban B21", "Alice click 21",
                "Alice: /ban B22", "Alice click 22", "Alice: /ban B23", "Alice click 23", "join B21");
        // The kick reason's line break appears as a backslash and n because the server escapes it
        // when printing. Slots 20 and 23 give 14 days, 21 gives seven and 22 gives three.
        shows(out, "B20 was kicked: &cYou have been banned for Fly/Speed/NoSlowDown!\\n&bYour ban will be removed in 14 days.",
                "B21 was kicked: &cYou have been banned for Xray/AutoMiner!\\n&bYour ban will be removed in 7 days.",
                "B22 was kicked: &cYou have been banned for Impersonation/Advertisement/Against Rules!\\n&bYour ban will be removed in 3 days.",
                "B23 was kicked: &cYou have been banned for KillAura/AutoClicker/Aimbot!\\n&bYour ban will be removed in 14 days.",
                "to Alice: " + TAG + "&b You have successfully banned &3B22&b for 3 days!",
                "B21 was refused: banned by Alice until ");
    }

    @Test
    void permanentBanHoldsAnOfflineTargetUntilUnban() throws Exception {
        // Carol is banned before she ever joins, so the kick fails but the ban is still recorded;
        // /unban clears it, and her second join succeeds.
        String out = run("join Alice op", "Alice: /ban Carol", "Alice click 42", "join Carol", "Alice: /unban Carol", "join Carol");
        // The refusal prints a ban with no expiry as "for ever", which is how the permanent ban
        // shows up.
        shows(out, "to Alice: " + TAG + "&c Failed to kick. Reason: Player not online!",
                "to Alice: " + TAG + "&b You have successfully permanently banned &3Carol&b!",
                "Carol was refused: banned by Alice until for ever: &cPermanent Ban",
                "to Alice: " + TAG + "&b You have successfully unbanned &3Carol&b!", "Carol joined");
    }

    @Test
    void banNeedsAnArgumentPermissionAndAPlayer() throws Exception {
        // The console is refused the menu because it is not a player. Bob lacks permission and
        // sees only the plain usage line, which the server prints when the command handler returns
        // false.
        String out = run("join Bob", "/ban Bob", "Bob: /ban Alice", "Bob: /ban");
        shows(out, "to CONSOLE: " + TAG + "&c That is incorrect. The correct way is: &4/ban <player>&c.",
                "to Bob: /ban <player>", "to Bob: " + TAG + "&c That is incorrect.");
        // No menu may open in any of the three cases.
        assertFalse(out.contains("opened"), out);
    }

    @Test
    void switchesFlipAndSaveTheConfig() throws Exception {
        // Slot 27 is shift-clicked with Alice's paper, as in the ban menu test. The clicks on 10
        // and 11 work the Config Editor's switches, and Bob's chat line then shows whether the
        // advertising filter is off.
        String out = run("join Alice op", "join Bob", "Alice give PAPER", "Alice: /nch config", "Alice click 27 shift", "Alice click 10", "Alice click 10",
                "Alice click 10", "Alice click 11", "Bob: see my.com");
        // Leaving the switches menu reopens the Config Editor, so those two lines must be adjacent
        // in the transcript.
        shows(out, "  10: 1 STAINED_GLASS_PANE:13 \"&dAnti-Advertising\" lore [&fCurrently: On]",
                "Alice closed &bOn/Off Switches\nAlice opened &bConfig Editor", "<Bob> see my.com");
        assertFalse(out.contains("moved"), out);
        // Both switches end up off and are saved to config.yml, which is why Bob's link passed
        // unchanged.
        shows(config(), "anti-advertising: false", "anti-invmove: false");
    }

    @Test
    void advertisementInputTakesTheNextChatLine() throws Exception {
        // The click on 12 asks for a new staff message. Alice's next chat line is taken as the
        // value instead of being sent, and the line after it chats normally.
        String out = run("join Alice op", "Alice: /nch config", "Alice click 11", "Alice click 10", "Alice click 12",
                "Alice: &e%player% was caught", "Alice: hello");
        shows(out, "  11: 1 PAPER:0 \"&dReplacement Message\" lore [&fCurrently: Advertising is for losers. Don't do it!]",
                "to Alice: " + TAG + "&bType in chat what you want to replace Advertising.Staff to:",
                "to Alice: " + TAG + "&bAdvertising.Staff is now: &3&e%player% was caught&b!", "<Alice> hello");
        // The captured line must not appear as chat.
        assertFalse(out.contains("<Alice> &e"), out);
        // The captured text is saved to config.yml as the Staff value named in the prompt.
        shows(config(), "Staff: '&e%player% was caught'");
    }

    @Test
    void nchHelpListsWhatTheSenderMayUse() throws Exception {
        // Bob holds only the staff chat permission, so help lists /sc and the help line itself but
        // not /getip.
        String out = run("join Bob nch.staffchat", "Bob: /nch help");
        shows(out, "to Bob: &6 - /sc <message> - Messages all staff online.", "to Bob: &6    - /nch help - Brings up this menu.");
        assertFalse(out.contains("Unknown command.") || out.contains("/getip"), out);
    }

    @Test
    void nchRefusesMissingOrUnknownArgumentNoPermissionAndConsole() throws Exception {
        // Bob has no permissions. The last line runs from the console, which gets the config usage
        // instead of a menu.
        String out = run("join Bob", "Bob: /nch", "Bob: /nch foo", "Bob: /nch config", "/nch config");
        shows(out, "to Bob: " + TAG + " &cYou need an argument for this command.", "to Bob: " + TAG + " &cUnknown command.",
                "to Bob: " + TAG + " &cYou do not have permission to run this command.",
                "to CONSOLE: " + TAG + " &cThat is incorrect. The correct way is: &4/config&c.");
    }

    @Test
    void staffChatsReachOnlyTheirHolders() throws Exception {
        // Each player holds one chat permission; the first line comes from the console, which
        // appears as Console in the staff chat.
        String out = run("join Sam nch.staffchat", "join Hal nch.helperchat", "join Ada nch.adminchat",
                "/sc one &btwo", "Hal: /hc help", "Ada: /ac hi", "Sam: /sc");
        shows(out, "to Sam: [&cStaff Chat&r] &6Console: &aone &btwo", "to Hal: [&9Helper Chat&r] &6Hal: &ahelp",
                "to Ada: [&bAdmin Chat&r] &6Ada: &ahi", "to Sam: " + TAG + "&c That is incorrect. The correct way is: &4/sc <message>&c.");
        // No one may see a channel they do not hold; staff chat is marked &c, helper &9 and admin
        // &b.
        assertFalse(out.contains("to Hal: [&c") || out.contains("to Sam: [&9") || out.contains("to Hal: [&b"), out);
    }

    @Test
    void advertisingIsReplacedAndReported() throws Exception {
        // Alice only receives notices and Carol may advertise, so only Bob's lines are filtered;
        // his mention of a server counts as advertising.
        String out = run("join Alice nch.notify", "join Bob", "join Carol nch.canadvertise", "Bob: play at my server", "Carol: see my.com");
        // Bob's line is still sent, but with the default Replace text in place of his words.
        shows(out, "to Bob: " + TAG + " &cSorry, advertising is against our rules",
                "to Alice: " + TAG + " &4Bob &chas been caught &4advertising&c.", "<Bob> Advertising is for losers. Don't do it!",
                "<Carol> see my.com");
    }

    @Test
    void advertisingIsCancelledWhenReplaceIsOff() throws Exception {
        // The quotes make off a YAML string rather than a boolean. Setting Replace to off makes
        // the filter cancel the message instead of rewriting it; every other key comes from the
        // defaults.
        configure("Messages:\n  Advertising:\n    Replace: 'off'\n");
        String out = run("join Bob", "Bob: see my.com");
        shows(out, "to Bob: " + TAG + " &cSorry, advertising");
        // Nothing from Bob may reach chat.
        assertFalse(out.contains("<Bob>"), out);
    }

    @Test
    void movingClosesTheInventoryAndFastSneakingIsCancelled() throws Exception {
        // Alice stands in the open Ban Menu while she moves. The first move only drops her 1.5
        // blocks, from spawn height 64 to 62.5, and the menu stays open.
        String out = run("join Alice op", "Alice: /ban Bob", "Alice move 0 -1.5 0", "Alice move 0.2 0 -0.3 sneak",
                "Alice move 0 0 0.5 sneak");
        // The sneaking step of 0.2 and -0.3 closes the menu before the position line, and the 0.5
        // sneaking step is cancelled outright.
        shows(out, "> Alice move 0 -1.5 0\nAlice is at 0.0 62.5 0.0\n> Alice move 0.2 0 -0.3 sneak\nAlice closed &bBan Menu\n"
                + "Alice is at 0.2 62.5 -0.3\n> Alice move 0 0 0.5 sneak\nAlice's move was cancelled");
    }

    @Test
    void getinvOpensTheTargetsInventoryThroughOpenInv() throws Exception {
        // The extra folder after target/classes loads OpenInv alongside the plugin; the target's
        // inventory opens with 36 slots.
        String out = Transcript.run(folder, "target/classes ../stubs/plugins/OpenInv", "join Alice op", "join Bob", "Alice: /getinv Bob");
        shows(out, "Alice opened Bob's inventory (36 slots)\nto Alice: " + TAG + "&b Opened &3Bob&b's inventory!");
    }

    @Test
    void getinvRefusesWithoutOpenInvArgumentPermissionOrOnlineTarget() throws Exception {
        // OpenInv is loaded here, so every refusal comes from the plugin's own checks.
        String out = Transcript.run(folder, "target/classes ../stubs/plugins/OpenInv", "join Alice op", "join Bob",
                "Alice: /getinv Zed", "Alice: /getinv", "Bob: /getinv Alice");
        shows(out, "to Alice: " + TAG + "&c The player &4Zed&c is not online!",
                "to Alice: " + TAG + "&c That is incorrect. The correct way is: &4/getinv <player>&c.",
                "to Bob: " + TAG + "&c You do not have permission to do this!");
        // A second run without OpenInv, in the same folder, gives the message that OpenInv is
        // required instead.
        shows(run("join Alice op", "join Bob", "Alice: /getinv Bob"), "to Alice: " + TAG + "&c To open player's inventories, you require &4OpenInv&c!");
        // This checks only the first transcript: none of its three refusals may open an inventory.
        assertFalse(out.contains("opened"), out);
    }
}
