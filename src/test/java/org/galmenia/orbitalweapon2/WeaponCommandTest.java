/*
 * Checks the /osweapon and /giveos commands. It covers what items they give, their names, lore,
 * stored tier, damage, unbreakable flag and coordinates, the tier caps, the refusals of bad calls,
 * and tab completion. Each give lands in the next free slot, so the tests read the items back by
 * slot.
 */
package org.galmenia.orbitalweapon2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class WeaponCommandTest extends ServerTestBase {

    /**
     * Reads the first lore line as plain text, without formatting.
     */
    private String lore(ItemMeta meta) {
        return PlainTextComponentSerializer.plainText().serialize(meta.lore().get(0));
    }

    @Test
    void startLinksBothCommandsAndLogs() {
        // The plug-in's enable message is printed while loading, so it is found in startup rather
        // than in a run result.
        assertTrue(startup.contains("[OrbitalWeapon] OrbitalWeapon commands and systems fully linked."));
        String printed = run("/giveos test", "/osweapon test");
        assertEquals(2, count(printed, "Successfully gave you: Orbital Testing Stick"));
        // Both commands give the stick. The second stick lands in slot 1, so the first one already
        // filled slot 0.
        assertEquals(Material.STICK, player.getInventory().getItem(1).getType());
    }

    @Test
    void givesNamedItemsWithTierWearAndCoordinates() {
        String printed = run("/osweapon nuke 50", "tp 2.5 64 -3.25", "/osweapon totem-stasis", "/osweapon stasis 10 70 -5");

        // A nuke tier of 50 is reported as capped, and 32 is stored.
        assertTrue(printed.contains("Capped at Tier 32."));
        ItemMeta nuke = held().getItemMeta();
        assertEquals("Orbital Strike Cannon", PlainTextComponentSerializer.plainText().serialize(nuke.displayName()));
        assertEquals("Tier 32 Satellite Payload Strike", lore(nuke));
        assertEquals(32, Size.get(held(), 1));
        // The nuke is given at damage 63, so finish breaks it on its first cast.
        assertEquals(63, heldDamage());
        assertFalse(nuke.isUnbreakable());

        ItemMeta totem = player.getInventory().getItem(1).getItemMeta();
        assertTrue(totem.isUnbreakable());
        // The exact position is stored, but the lore truncates toward zero. For example, -3.25
        // shows as -3, not the floored -4.
        assertEquals(-3.25, totem.getPersistentDataContainer().get(new NamespacedKey("orbitalweapon", "stasis_z"), PersistentDataType.DOUBLE));
        assertEquals("Anchor Location: 2, 64, -3", lore(totem));

        ItemMeta stasis = player.getInventory().getItem(2).getItemMeta();
        assertEquals(10.0, stasis.getPersistentDataContainer().get(new NamespacedKey("orbitalweapon", "stasis_x"), PersistentDataType.DOUBLE));
        // The stasis rod stores no tier, so reading it gives back the fallback, -1.
        assertEquals(-1, Size.get(player.getInventory().getItem(2), -1));
    }

    @Test
    void capsOnlyNukeStabAndWolfAndRaisesTiersBelowOne() {
        // Stab 5 is capped to 3 and wolf 150 to 100. Pearl 50 is kept as asked, and railgun 0 is
        // raised to 1.
        run("/osweapon stab 5", "/osweapon wolf 150", "/osweapon pearl 50", "/osweapon railgun 0");
        int[] tiers = new int[4];
        for (int slot = 0; slot < 4; slot++) tiers[slot] = Size.get(player.getInventory().getItem(slot), -1);
        assertEquals(List.of(3, 100, 50, 1), List.of(tiers[0], tiers[1], tiers[2], tiers[3]));
        // The railgun is given at damage 383, so a single shot breaks it.
        assertEquals(383, ((Damageable) player.getInventory().getItem(3).getItemMeta()).getDamage());
    }

    @Test
    void refusesBadCallsWithoutGivingAnything() {
        List<String> told = new ArrayList<>();
        CommandSender console = new CommandSender() {
            public void sendMessage(Component message) {
                told.add(PlainTextComponentSerializer.plainText().serialize(message));
            }

            public boolean hasPermission(String permission) {
                return true;
            }
        };
        // The sender has every permission but is not a player, so the command refuses it before
        // reading the weapon.
        server.getPluginCommand("osweapon").execute(console, "osweapon", new String[] {"nuke"});
        assertEquals(List.of("Only players can execute this command!"), told);

        // Each bad call prints its own error once. The deop'd nuke request is refused on
        // permission, and slot 0 staying empty shows that none of the calls gave an item.
        String printed = run("/osweapon", "/osweapon nuke x", "/osweapon stasis 1 2", "/osweapon stasis a b c", "/osweapon laser", "deop", "/osweapon nuke");
        for (String error : List.of("Usage: /osweapon <weapon>", "Size must be a valid number!", "Usage: /osweapon stasis <x> <y> <z>",
                "Coordinates must be valid numbers!", "Unknown weapon type!", "You do not have permission to run this command.")) {
            assertEquals(1, count(printed, error), error);
        }
        assertEquals(Material.AIR, player.getInventory().getItem(0).getType());
    }

    @Test
    void completesTypesByPrefixAndTiersPerType() {
        String printed = run("tab osweapon n", "tab osweapon wolf ", "tab giveos stasis ", "tab osweapon pearl ");
        // Lines starting with ">" are the echoed inputs. What remains are the completions, one
        // line per tab request, with an empty line for giveos stasis.
        List<String> answers = printed.lines().filter(line -> !line.startsWith(">")).toList();
        assertEquals(List.of("nuke", "1 10 50 100", "", "1 2 3 4 5"), answers);
    }
}
