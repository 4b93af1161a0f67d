/*
 * Gives every test a freshly loaded server, with System.out redirected into a buffer so that
 * console output can be asserted on. Setup swaps the stream and loads the plug-in, and startup
 * keeps what loading printed. run then clears the buffer before each batch of lines. The helpers
 * read and write the held item's damage through its Damageable meta.
 */
package org.galmenia.orbitalweapon2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server with the plug-in as its console does, and captures what it prints. */
abstract class ServerTestBase {
    /**
     * The original stream is kept so that restoreConsole can put it back after each test.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Server server;
    Player player;
    String startup;

    @BeforeEach
    void startServer() throws ReflectiveOperationException {
        // Autoflush makes each printed line reach the buffer at once.
        System.setOut(new PrintStream(printed, true));
        server = new Server();
        server.load();
        player = server.player;
        startup = printed.toString();
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    /** Performs the console lines and returns what they printed. */
    String run(String... lines) {
        // Clearing first means the result holds only the output of these lines, including their ">
        // " echoes.
        printed.reset();
        for (String line : lines) server.perform(line);
        return printed.toString();
    }

    /**
     * Counts lines, not occurrences, so two matches on one line count once.
     */
    static long count(String printed, String part) {
        return printed.lines().filter(line -> line.contains(part)).count();
    }

    ItemStack held() {
        return player.getInventory().getItemInMainHand();
    }

    int heldDamage() {
        return ((Damageable) held().getItemMeta()).getDamage();
    }

    void setHeldDamage(int damage) {
        Damageable meta = (Damageable) held().getItemMeta();
        meta.setDamage(damage);
        held().setItemMeta(meta);
    }
}
