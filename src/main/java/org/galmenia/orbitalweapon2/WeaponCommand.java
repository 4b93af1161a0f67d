/*
 * Handles an admin-only command that builds a named weapon item from a type word plus an optional
 * tier or coordinate triple, adds it to the player's inventory, and offers tab completions for
 * both arguments. onCommand checks the sender and permission, then parses arguments by type and
 * clamps tiers. It picks material, name, lore and durability in one switch, then writes the item
 * meta. Stasis types store their coordinates in the item's persistent data under plugin-scoped
 * keys; every other type hands its tier to Size.set, which WolfWeapon reads back with Size.get,
 * and WolfWeapon also finds its rod by the display name chosen here.
 */
package org.galmenia.orbitalweapon2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class WeaponCommand implements CommandExecutor, TabCompleter {

    private final JavaPlugin plugin;
    /**
     * Used only for first-argument completion; onCommand never consults it, so a new type also
     * needs its own case in the switch.
     */
    private final List<String> weapons = Arrays.asList("darkness", "nuke", "railgun", "stab", "stasis", "test", "totem-stasis", "wolf", "pearl");

    public WeaponCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Component.text("Only players can execute this command!", NamedTextColor.RED));
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("os.admin")) {
            player.sendMessage(Component.text("You do not have permission to run this command.", NamedTextColor.RED));
            return true;
        }

        if (args.length < 1) {
            player.sendMessage(Component.text("Usage: /" + label + " <weapon> [size/cords]", NamedTextColor.RED));
            return true;
        }

        // Lowercasing lets any capitalisation match. Size defaults to 1 and the coordinates
        // default to the player's own position, which totem-stasis always keeps because it reads
        // no further arguments.
        String weaponType = args[0].toLowerCase();
        int size = 1;
        double currentX = player.getLocation().getX();
        double currentY = player.getLocation().getY();
        double currentZ = player.getLocation().getZ();

        // Stasis needs all three coordinates, and any one that fails to parse aborts without
        // giving an item.
        if (weaponType.equals("stasis")) {
            if (args.length < 4) {
                player.sendMessage(Component.text("Usage: /" + label + " stasis <x> <y> <z>", NamedTextColor.RED));
                return true;
            }
            try {
                currentX = Double.parseDouble(args[1]);
                currentY = Double.parseDouble(args[2]);
                currentZ = Double.parseDouble(args[3]);
            } catch (NumberFormatException e) {
                player.sendMessage(Component.text("Coordinates must be valid numbers!", NamedTextColor.RED));
                return true;
            }
        } else if (!weaponType.equals("totem-stasis")) {
            if (args.length >= 2) {
                try {
                    size = Integer.parseInt(args[1]);
                    if (size < 1) size = 1;
                } catch (NumberFormatException e) {
                    player.sendMessage(Component.text("Size must be a valid number!", NamedTextColor.RED));
                    return true;
                }
            }
        }

        // Enforce Maximum Caps
        if (weaponType.equals("nuke") && size > 32) {
            // Only nuke, stab and wolf are capped. For example, a nuke tier of 50 becomes 32 with
            // a warning, while pearl, railgun, darkness and test keep whatever tier was typed.
            size = 32;
            player.sendMessage(Component.text("Nuke size exceeded maximum limit! Capped at Tier 32.", NamedTextColor.YELLOW));
        } else if (weaponType.equals("stab") && size > 3) {
            size = 3;
            player.sendMessage(Component.text("Stab size exceeded maximum limit! Capped at Tier 3.", NamedTextColor.YELLOW));
        } else if (weaponType.equals("wolf") && size > 100) {
            size = 100;
            player.sendMessage(Component.text("Wolf generation size exceeded maximum limit! Capped at Tier 100.", NamedTextColor.YELLOW));
        }

        // The switch fills these; limitedDurability and damageValue later decide between a
        // breakable item with starting wear and an unbreakable one.
        ItemStack item;
        Component displayName;
        List<Component> lore = new ArrayList<>();
        boolean limitedDurability = false;
        int damageValue = 0;

        // The default case returns before any meta work, so every later step can rely on item and
        // displayName being set.
        switch (weaponType) {
            case "stasis" -> {
                item = new ItemStack(Material.FISHING_ROD);
                displayName = Component.text("Stasis Rod", NamedTextColor.AQUA, TextDecoration.BOLD);
                lore.add(Component.text("Bound Target: " + (int)currentX + ", " + (int)currentY + ", " + (int)currentZ, NamedTextColor.LIGHT_PURPLE));
                limitedDurability = true;
                damageValue = 63;
            }
            case "totem-stasis" -> {
                item = new ItemStack(Material.TOTEM_OF_UNDYING);
                displayName = Component.text("Totem Stasis Anchor", NamedTextColor.GOLD, TextDecoration.BOLD);
                lore.add(Component.text("Anchor Location: " + (int)currentX + ", " + (int)currentY + ", " + (int)currentZ, NamedTextColor.GREEN));
            }
            case "nuke" -> {
                item = new ItemStack(Material.FISHING_ROD);
                displayName = Component.text("Orbital Strike Cannon", NamedTextColor.RED, TextDecoration.BOLD);
                lore.add(Component.text("Tier " + size + " Satellite Payload Strike", NamedTextColor.GRAY));
                limitedDurability = true;
                damageValue = 63;
            }
            case "stab" -> {
                item = new ItemStack(Material.FISHING_ROD);
                displayName = Component.text("Orbital Penetration Stab", NamedTextColor.DARK_PURPLE, TextDecoration.BOLD);
                lore.add(Component.text("Tier " + size + " Compressed Subterranean Boring Spear", NamedTextColor.GRAY));
                limitedDurability = true;
                damageValue = 63;
            }
            case "darkness" -> {
                item = new ItemStack(Material.FISHING_ROD);
                displayName = Component.text("Void Darkness Rod", NamedTextColor.DARK_GRAY, TextDecoration.BOLD);
                lore.add(Component.text("Blinds targets within 10 blocks.", NamedTextColor.GRAY));
                limitedDurability = true;
                damageValue = 63;
            }
            case "railgun" -> {
                item = new ItemStack(Material.BOW);
                displayName = Component.text("Orbital Railgun", NamedTextColor.YELLOW, TextDecoration.BOLD);
                lore.add(Component.text("Fires high-velocity bursts.", NamedTextColor.GRAY));
                limitedDurability = true;
                damageValue = 383;
            }
            case "wolf" -> {
                item = new ItemStack(Material.FISHING_ROD);
                displayName = Component.text("Orbital Wolf Cannon", NamedTextColor.GREEN, TextDecoration.BOLD);
                lore.add(Component.text("Spawns " + size + " assault wolves.", NamedTextColor.GRAY));
                limitedDurability = true;
                // Starting at 63 damage means WolfWeapon's check treats this rod as worn out on
                // its first successful cast and removes it.
                damageValue = 63;
            }
            case "pearl" -> {
                // Like totem-stasis and test, this case leaves limitedDurability false, so the
                // item is made unbreakable below.
                item = new ItemStack(Material.ENDER_PEARL);
                displayName = Component.text("Ender Pearl Kinetic Drive", NamedTextColor.LIGHT_PURPLE, TextDecoration.BOLD);
                lore.add(Component.text("Tier " + size + " High-Velocity Kinetic Drives", NamedTextColor.GRAY));
            }
            case "test" -> {
                item = new ItemStack(Material.STICK);
                displayName = Component.text("Orbital Testing Stick", NamedTextColor.WHITE, TextDecoration.BOLD);
            }
            default -> {
                player.sendMessage(Component.text("Unknown weapon type!", NamedTextColor.RED));
                return true;
            }
        }

        // When meta is null the item is still given, but with no name, lore, stored coordinates or
        // tier.
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // Item names show in italic by default, so italic is turned off explicitly to keep the
            // chosen style.
            meta.displayName(displayName.decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));
            meta.lore(lore);
            
            if (limitedDurability) {
                meta.setUnbreakable(false);
                // Only damageable meta gets the starting wear; otherwise the item stays breakable
                // with none.
                if (meta instanceof Damageable) {
                    ((Damageable) meta).setDamage(damageValue);
                }
            } else {
                meta.setUnbreakable(true);
            }

            // The full doubles are stored here, whereas lore and messages show them truncated
            // toward zero by the int casts, so -12.7 displays as -12.
            if (weaponType.equals("stasis") || weaponType.equals("totem-stasis")) {
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "stasis_x"), PersistentDataType.DOUBLE, currentX);
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "stasis_y"), PersistentDataType.DOUBLE, currentY);
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "stasis_z"), PersistentDataType.DOUBLE, currentZ);
            }

            // Meta is written back before Size.set runs because that call receives the item, not
            // this meta object.
            item.setItemMeta(meta);

            // Stasis items carry no tier, which is why their success messages below report
            // coordinates instead.
            if (!weaponType.equals("stasis") && !weaponType.equals("totem-stasis")) {
                Size.set(item, size);
            }
        }

        // What a full inventory can't hold is dropped at the player's feet instead of being lost.
        player.getInventory().addItem(item).values().forEach(leftover -> player.getWorld().dropItem(player.getLocation(), leftover));

        if (weaponType.equals("totem-stasis")) {
            player.sendMessage(Component.text("Successfully gave you a Totem Stasis Anchor bound to (X: " + (int)currentX + " Y: " + (int)currentY + " Z: " + (int)currentZ + ")!", NamedTextColor.GREEN));
        } else if (weaponType.equals("stasis")) {
            player.sendMessage(Component.text("Successfully gave you a Stasis Rod set to X: " + (int)currentX + " Y: " + (int)currentY + " Z: " + (int)currentZ, NamedTextColor.GREEN));
        } else {
            // Other types echo the styled name and the possibly capped tier, e.g. "Successfully
            // gave you: Orbital Strike Cannon (Tier 32)".
            player.sendMessage(Component.text("Successfully gave you: ", NamedTextColor.GREEN).append(displayName).append(Component.text(" (Tier " + size + ")", NamedTextColor.YELLOW)));
        }

        return true;
    }

    /**
     * The first argument completes to weapon types starting with the typed prefix. The second gets
     * tier suggestions within the caps onCommand enforces, or an empty list for types where none
     * are offered. Later arguments get nothing.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return weapons.stream().filter(w -> w.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        } else if (args.length == 2) {
            String activeType = args[0].toLowerCase();
            if (activeType.equals("nuke")) return Arrays.asList("1", "8", "16", "32");
            if (activeType.equals("stab")) return Arrays.asList("1", "2", "3");
            if (activeType.equals("wolf")) return Arrays.asList("1", "10", "50", "100");
            if (activeType.equals("stasis") || activeType.equals("totem-stasis") || activeType.equals("test") || activeType.equals("darkness")) return new ArrayList<>();
            // Any other type, including an unknown one, is offered tiers 1 to 5.
            return Arrays.asList("1", "2", "3", "4", "5");
        }
        return new ArrayList<>();
    }
}
