/*
 * Teleports a player who ends a cast with a rod whose plain name contains "Stasis Rod", and who
 * holds os.stasis, to the x, y and z doubles stored in that rod's persistent data.
 * RodCast.reeledRodName checks the cast state and the rod first. RodCast.finish then removes the
 * hook and wears the rod, whether or not a teleport took place.
 */
package org.galmenia.orbitalweapon2;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Fishing-rod weapon: reeling the rod named "Stasis Rod" moves the player to the coordinates that
 * WeaponCommand stored on it, in the player's current world and keeping the facing.
 */
public class Stasis implements Listener {

    private final JavaPlugin plugin;

    public Stasis(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        String displayName = RodCast.reeledRodName(event);

        if (displayName == null || !displayName.contains("Stasis Rod")) return;
        if (!player.hasPermission("os.stasis")) return;

        // getItemMeta cannot be null here, because reeledRodName gives a name only for a main-hand
        // rod that has item meta.
        PersistentDataContainer data = player.getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer();
        // The keys take the plug-in's name as their namespace, lower-cased, so they match the ones
        // the give command writes.
        NamespacedKey xKey = new NamespacedKey(plugin, "stasis_x");
        NamespacedKey yKey = new NamespacedKey(plugin, "stasis_y");
        NamespacedKey zKey = new NamespacedKey(plugin, "stasis_z");

        // Only the x key is tested. A rod without coordinates skips the teleport but still wears
        // below.
        if (data.has(xKey, PersistentDataType.DOUBLE)) {
            // Yaw and pitch are copied from the current location, so only the position changes.
            // For example, stored 40, 70, -12 and a yaw of 30 arrive at 40, 70, -12 with yaw 30.
            Location target = new Location(
                    player.getWorld(),
                    data.get(xKey, PersistentDataType.DOUBLE),
                    data.get(yKey, PersistentDataType.DOUBLE),
                    data.get(zKey, PersistentDataType.DOUBLE),
                    player.getLocation().getYaw(),
                    player.getLocation().getPitch()
            );
            player.teleport(target);
            player.sendMessage(Component.text("Stasis Rod activated! Warped to bound coordinates.", NamedTextColor.GREEN));
            player.playSound(player.getLocation(), Sound.ITEM_CHORUS_FRUIT_TELEPORT, 1.0f, 1.0f);
        }

        RodCast.finish(event);
    }
}
