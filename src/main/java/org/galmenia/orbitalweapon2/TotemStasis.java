/*
 * Sends a player back to stored anchor coordinates when a totem named "Totem Stasis Anchor" saves
 * them from death. The handler takes the totem from the main hand if one is there, otherwise from
 * the off hand, and reads x, y and z doubles from that item's persistent data. It then schedules a
 * task one tick later that teleports the player, sends a message and sound, and empties the hand
 * the totem came from. Without stored coordinates, the resurrection goes ahead with no teleport.
 */
package org.galmenia.orbitalweapon2;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class TotemStasis implements Listener {

    private final JavaPlugin plugin;

    public TotemStasis(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onTotemPop(EntityResurrectEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        ItemStack offHand = player.getInventory().getItemInOffHand();

        ItemStack item = mainHand;
        EquipmentSlot slot = EquipmentSlot.HAND;

        // The off hand is chosen whenever the main hand is not a totem; the type check below
        // rejects it too if it is not one.
        if (mainHand.getType() != Material.TOTEM_OF_UNDYING) {
            item = offHand;
            slot = EquipmentSlot.OFF_HAND;
        }

        if (item.getType() == Material.TOTEM_OF_UNDYING && item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            
            if (meta.displayName() == null) return;

            String displayName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
            if (displayName.contains("Totem Stasis Anchor")) {
                
                // The keys use the plugin's namespace, so the coordinates must have been stored
                // under that namespace with these names.
                NamespacedKey xKey = new NamespacedKey(plugin, "stasis_x");
                NamespacedKey yKey = new NamespacedKey(plugin, "stasis_y");
                NamespacedKey zKey = new NamespacedKey(plugin, "stasis_z");

                if (meta.getPersistentDataContainer().has(xKey, PersistentDataType.DOUBLE)) {
                    double x = meta.getPersistentDataContainer().get(xKey, PersistentDataType.DOUBLE);
                    double y = meta.getPersistentDataContainer().get(yKey, PersistentDataType.DOUBLE);
                    double z = meta.getPersistentDataContainer().get(zKey, PersistentDataType.DOUBLE);

                    // The anchor is in the player's current world, not one stored with the
                    // coordinates, and keeps the yaw and pitch the player had at death.
                    Location warpAnchor = new Location(
                            player.getWorld(), 
                            x, 
                            y, 
                            z, 
                            player.getLocation().getYaw(), 
                            player.getLocation().getPitch()
                    );

                    // A separate copy is needed because slot is reassigned above, and the task
                    // below can only capture effectively final locals.
                    EquipmentSlot targetSlot = slot;

                    // Running one tick later lets the resurrection event finish before the
                    // teleport and the slot clear.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.teleport(warpAnchor);
                            player.sendMessage(Component.text("Totem popped! Recalled to anchor coordinates.", NamedTextColor.GREEN));
                            player.playSound(player.getLocation(), Sound.ITEM_CHORUS_FRUIT_TELEPORT, 1.0f, 1.0f);
                            
                            if (targetSlot == EquipmentSlot.HAND) {
                                player.getInventory().setItemInMainHand(null);
                            } else {
                                player.getInventory().setItemInOffHand(null);
                            }
                        }
                    }.runTaskLater(plugin, 1L);
                }
            }
        }
    }
}
