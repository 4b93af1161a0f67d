/*
 * Rockets a thrown ender pearl when the player holds a pearl whose plain-text name contains "Ender
 * Pearl Kinetic Drive" and has the os.pearl permission. The launch handler moves the pearl above
 * the player, pushes it upward, sets off four TNT boosters just under it, and two ticks later
 * redirects it along the player's facing. The boosters carry the "pearl_booster_tnt" metadata tag,
 * and the damage handler uses that tag to spare players from them.
 */
package org.galmenia.orbitalweapon;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Pearl implements Listener {

    private final JavaPlugin plugin;

    public Pearl(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPearlLaunch(ProjectileLaunchEvent event) {
        // Only pearls thrown by a player go further; other projectiles, and pearls from non-player
        // shooters, return here.
        if (!(event.getEntity() instanceof EnderPearl)) return;
        
        EnderPearl pearl = (EnderPearl) event.getEntity();
        if (!(pearl.getShooter() instanceof Player)) return;
        
        Player player = (Player) pearl.getShooter();
        ItemStack mainHand = player.getInventory().getItemInMainHand();

        if (mainHand.getType() == Material.ENDER_PEARL && mainHand.hasItemMeta()) {
            
            ItemMeta meta = mainHand.getItemMeta();
            meta.setUnbreakable(true); 
            mainHand.setItemMeta(meta);
            
            if (meta.displayName() == null) return;
            
            String displayName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
            if (displayName.contains("Ender Pearl Kinetic Drive")) {
                
                if (!player.hasPermission("os.pearl")) return;

                Location pearlLaunchLoc = player.getEyeLocation().add(0, 5, 0);
                pearl.teleport(pearlLaunchLoc);
                pearl.setVelocity(new Vector(0, 2.5, 0));

                // subtract modifies and returns pearlLaunchLoc itself, so both names now point
                // half a block below the teleport target; the teleport above has already used the
                // higher point.
                Location tntSpawnLoc = pearlLaunchLoc.subtract(0, 0.5, 0);
                for (int b = 0; b < 4; b++) {
                    TNTPrimed booster = (TNTPrimed) tntSpawnLoc.getWorld().spawnEntity(tntSpawnLoc, EntityType.TNT);
                    // A one-tick fuse makes each booster explode almost at once.
                    booster.setFuseTicks(1);
                    booster.setMetadata("pearl_booster_tnt", new FixedMetadataValue(plugin, true));
                }

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The direction is read when the task runs, two ticks after the throw, so
                        // it follows where the player is looking then; a pearl that has already
                        // landed or been removed is skipped. Example: a level gaze gives 6 blocks
                        // per tick along that heading.
                        if (pearl.isValid() && !pearl.isDead()) {
                            pearl.setVelocity(player.getLocation().getDirection().multiply(6.0));
                        }
                    }
                }.runTaskLater(plugin, 2L);
            }
        }
    }

    @EventHandler
    public void onBoosterDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        // Only players are exempt; any other entity hit by a booster still takes the damage.
        if (event.getDamager() instanceof TNTPrimed && event.getDamager().hasMetadata("pearl_booster_tnt")) {
            event.setCancelled(true);
        }
    }
}
