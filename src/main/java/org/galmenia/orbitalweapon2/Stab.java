/*
 * Blasts a vertical shaft when a player with os.stab reels in a fishing rod whose plain-text name
 * contains "Orbital Penetration Stab". A 150-block ray trace picks the target column. A downward
 * scan from the hit block, driven by the rod's stored size, finds how deep to dig. Power-6
 * explosions are then made at every block height from the world top down to that depth. Each
 * strike costs the rod one durability point; a miss only removes the hook.
 */
package org.galmenia.orbitalweapon2;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.RayTraceResult;

public class Stab implements Listener {

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        ItemStack mainHand = player.getInventory().getItemInMainHand();

        if (mainHand.getType() != Material.FISHING_ROD || !mainHand.hasItemMeta()) return;

        ItemMeta meta = mainHand.getItemMeta();
        
        Component displayNameComp = meta.displayName();
        if (displayNameComp == null) return;
        String displayName = PlainTextComponentSerializer.plainText().serialize(displayNameComp);

        if (event.getState() != PlayerFishEvent.State.REEL_IN && 
            event.getState() != PlayerFishEvent.State.IN_GROUND && 
            event.getState() != PlayerFishEvent.State.CAUGHT_ENTITY) return;

        if (displayName.contains("Orbital Penetration Stab")) {
            
            if (!player.hasPermission("os.stab")) return; 

            RayTraceResult rayTrace = player.getWorld().rayTraceBlocks(
                player.getEyeLocation(), 
                player.getLocation().getDirection(), 
                150.0
            );

            Location impactLoc = null;
            if (rayTrace != null && rayTrace.getHitBlock() != null) {
                impactLoc = rayTrace.getHitBlock().getLocation();
            } else {
                if (event.getHook() != null) {
                    event.getHook().remove(); 
                }
                return;
            }

            int itemSize = Size.get(mainHand, 1);

            int targetX = impactLoc.getBlockX();
            int targetZ = impactLoc.getBlockZ();

            // Example: in a world spanning -64 to 320, a stop point at Y 10 means 310 explosions,
            // from Y 319 down to 10, all within this one event.
            int maxWorldHeight = impactLoc.getWorld().getMaxHeight();
            int minY = impactLoc.getWorld().getMinHeight();
            // This is the default floor when the scan finds no stopping block: two blocks above
            // the world's minimum height.
            int stopY = minY + 2;

            // The scan starts at the hit block itself, so that block can be the stop point. Size 1
            // stops at the first stone, deepslate or bedrock; size 2 passes stone; size 3 or more
            // stops only at bedrock; a size of 0 or less matches no branch and digs to the default
            // floor.
            for (int y = impactLoc.getBlockY(); y >= minY; y--) {
                Block b = new Location(impactLoc.getWorld(), targetX, y, targetZ).getBlock();
                Material type = b.getType();

                if (itemSize == 1) {
                    if (type == Material.STONE || type == Material.DEEPSLATE || type == Material.BEDROCK) {
                        stopY = y; 
                        break;
                    }
                } else if (itemSize == 2) {
                    if (type == Material.DEEPSLATE || type == Material.BEDROCK) {
                        stopY = y; 
                        break;
                    }
                } else if (itemSize >= 3) {
                    if (type == Material.BEDROCK) {
                        stopY = y; 
                        break;
                    }
                }
            }

            // Detonate a continuous vertical ladder of power-6 explosions from the world top down to stopY
            for (int y = maxWorldHeight - 1; y >= stopY; y--) {
                // Center each explosion on the block column
                Location explosionLoc = new Location(impactLoc.getWorld(), targetX + 0.5, y, targetZ + 0.5);
                // setFire = false, breakBlocks = true
                explosionLoc.getWorld().createExplosion(explosionLoc, 6.0f, false, true); 
            }

            // On a hit, the hook is removed after the explosions; on a miss, it was removed before
            // returning.
            if (event.getHook() != null) {
                event.getHook().remove(); 
            }

            meta.setUnbreakable(false);
            mainHand.setItemMeta(meta);

            if (meta instanceof Damageable) {
                Damageable dmg = (Damageable) meta;
                int currentDamage = dmg.getDamage();
                
                // Damage 63 is the last use of a 64-point rod: the strike that finds the rod there
                // removes it.
                if (currentDamage >= 63) { 
                    mainHand.setAmount(0);
                    player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
                } else {
                    dmg.setDamage(currentDamage + 1); 
                    mainHand.setItemMeta(dmg);
                }
            }
        }
    }
}
