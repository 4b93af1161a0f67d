/*
 * Calls an airstrike when a fishing rod named "Orbital Strike Cannon" is reeled in by a player
 * with os.nuke. The fish handler ray-traces the target, spawns a short-fused master shell 45
 * blocks above it tagged with the rod's size, and wears the rod. When that shell explodes, its
 * blast is cancelled: the ground height is sampled, rings of long-fused payload TNT are spawned at
 * the airburst point, and a per-tick task keeps them falling straight down. Once one payload
 * reaches ground level, the task shortens all their fuses so they go off together. Each payload
 * blast is replaced by a power-8 explosion.
 */
package org.galmenia.orbitalweapon2;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class Nuke implements Listener {

    private final JavaPlugin plugin;

    public Nuke(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        ItemStack mainHand = player.getInventory().getItemInMainHand();

        // Only a named fishing rod in the main hand can fire; names are compared as plain text, so
        // colours and formatting do not matter.
        if (mainHand.getType() != Material.FISHING_ROD || !mainHand.hasItemMeta()) return;

        ItemMeta meta = mainHand.getItemMeta();
        
        Component displayNameComp = meta.displayName();
        if (displayNameComp == null) return;
        String displayName = PlainTextComponentSerializer.plainText().serialize(displayNameComp);

        // Casting and the other states are ignored; the strike fires when the line is reeled in,
        // stuck in a block, or hooked on an entity.
        if (event.getState() != PlayerFishEvent.State.REEL_IN && 
            event.getState() != PlayerFishEvent.State.IN_GROUND && 
            event.getState() != PlayerFishEvent.State.CAUGHT_ENTITY) return;

        if (displayName.contains("Orbital Strike Cannon")) {
            if (!player.hasPermission("os.nuke")) return;

            // The ray starts at the eyes and runs at most 150 blocks along the look direction;
            // open sky in that range gives no hit block and only removes the hook.
            RayTraceResult rayTrace = player.getWorld().rayTraceBlocks(
                player.getEyeLocation(), 
                player.getLocation().getDirection(), 
                150.0
            );

            if (rayTrace != null && rayTrace.getHitBlock() != null) {
                Location targetLoc = rayTrace.getHitBlock().getLocation();
                
                // Size defaults to 1 when the rod stores none; it sets both the ground-scan radius
                // and the number of TNT rings.
                int size = Size.get(mainHand, 1);

                // Spawn master shell exactly 45 blocks up
                Location spawnAirLoc = targetLoc.clone().add(0.5, 45.0, 0.5);
                TNTPrimed masterShell = (TNTPrimed) spawnAirLoc.getWorld().spawnEntity(spawnAirLoc, EntityType.TNT);
                // The size travels with the shell as metadata, so the explode handler can read it
                // without the rod.
                masterShell.setMetadata("orbital_nuke_shell", new FixedMetadataValue(plugin, size));
                masterShell.setFuseTicks(6);
                
                if (event.getHook() != null) {
                    event.getHook().remove(); 
                }
                
                meta.setUnbreakable(false);
                mainHand.setItemMeta(meta);

                if (meta instanceof Damageable) {
                    Damageable dmg = (Damageable) meta;
                    int currentDamage = dmg.getDamage();
                    // A fishing rod has 64 durability points, so damage 63 is the last use: a rod
                    // at 62 goes to 63, and the next strike removes it with a break sound.
                    if (currentDamage >= 63) { 
                        mainHand.setAmount(0);
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
                    } else {
                        dmg.setDamage(currentDamage + 1); 
                        mainHand.setItemMeta(dmg);
                    }
                }
            } else {
                if (event.getHook() != null) {
                    event.getHook().remove(); 
                }
            }
        }
    }

    @EventHandler
    public void onMasterShellExplode(EntityExplodeEvent event) {
        if (!(event.getEntity() instanceof TNTPrimed)) return;
        TNTPrimed activeTnt = (TNTPrimed) event.getEntity();

        if (activeTnt.hasMetadata("orbital_nuke_shell")) {
            event.setCancelled(true); // Prevent default explosion
            // get(0) takes the first value stored under the tag, which is the size written when
            // the shell was spawned.
            int size = activeTnt.getMetadata("orbital_nuke_shell").get(0).asInt();
            Location airburstOrigin = event.getLocation();

            // 1. Scan the ground around the master shell to find the most common Y-level
            Map<Integer, Integer> yCounts = new HashMap<>();
            // Ground is sampled every 2 blocks out to size*4 each way: size 2 gives offsets -8 to
            // 8, 9 per axis, 81 samples. A negative size runs no samples, so the fallback height
            // is used.
            int radiusScan = size * 4;
            
            for (int xOffset = -radiusScan; xOffset <= radiusScan; xOffset += 2) {
                for (int zOffset = -radiusScan; zOffset <= radiusScan; zOffset += 2) {
                    Location scanLoc = airburstOrigin.clone().add(xOffset, 0, zOffset);
                    // getHighestBlockAt uses only the x and z of scanLoc, so each sample is the
                    // top of that column whatever the airburst height.
                    Block groundBlock = airburstOrigin.getWorld().getHighestBlockAt(scanLoc);
                    int groundY = groundBlock.getY();
                    
                    yCounts.put(groundY, yCounts.getOrDefault(groundY, 0) + 1);
                }
            }
            
            // Fallback if no ground level was scanned
            int dominantY = airburstOrigin.getBlockY() - 45; 
            // Starting below any real count lets the first entry win; on a tie, the entry that
            // HashMap iteration reaches first is kept.
            int maxCount = -1;
            for (Map.Entry<Integer, Integer> entry : yCounts.entrySet()) {
                if (entry.getValue() > maxCount) {
                    maxCount = entry.getValue();
                    dominantY = entry.getKey();
                }
            }
            // Lock final calculated blast boundary
            final int detonationTargetY = dominantY;

            // 2. Spawn the central payload
            TNTPrimed centerTnt = (TNTPrimed) airburstOrigin.getWorld().spawnEntity(airburstOrigin, EntityType.TNT);
            centerTnt.setFuseTicks(400); // Long fuse; detonation is triggered by the sync loop below
            centerTnt.setMetadata("nuke_payload_tnt", new FixedMetadataValue(plugin, true));

            // 3. Spawn rings of payload TNT around the center
            for (int ring = 1; ring <= size; ring++) {
                // Ring n has radius 4n and 12n evenly spaced TNT: size 2 adds 12 at radius 4 and
                // 24 at radius 8, 37 payloads counting the centre.
                double radius = ring * 4.0;
                int tntCount = ring * 12; 

                for (int i = 0; i < tntCount; i++) {
                    double angle = 2 * Math.PI * i / tntCount;
                    double x = radius * Math.cos(angle);
                    double z = radius * Math.sin(angle);

                    Location ringLoc = new Location(airburstOrigin.getWorld(), airburstOrigin.getX() + x, airburstOrigin.getY(), airburstOrigin.getZ() + z);
                    TNTPrimed ringTnt = (TNTPrimed) ringLoc.getWorld().spawnEntity(ringLoc, EntityType.TNT);
                    ringTnt.setFuseTicks(400); 
                    ringTnt.setMetadata("nuke_payload_tnt", new FixedMetadataValue(plugin, true));
                }
            }

            // 4. Synchronization loop that detonates all payloads together
            new BukkitRunnable() {
                // This flag is shared across runs of the repeating task; once it is set, the next
                // run cancels the task.
                private boolean triggeredSyncBlast = false;

                @Override
                public void run() {
                    if (triggeredSyncBlast) {
                        this.cancel();
                        return;
                    }

                    boolean entitiesExist = false;
                    boolean hitGroundLevel = false;

                    // Catch physics properties of all payload entities
                    for (Entity entity : airburstOrigin.getWorld().getNearbyEntities(airburstOrigin, size * 6.0, 60.0, size * 6.0)) {
                        if (entity instanceof TNTPrimed) {
                            TNTPrimed payload = (TNTPrimed) entity;
                            if (payload.hasMetadata("nuke_payload_tnt")) {
                                entitiesExist = true;

                                // Stop lateral movement and enforce pure vertical freefall
                                payload.setVelocity(new Vector(0, payload.getVelocity().getY(), 0));

                                // Check whether this payload has fallen to the ground level, the block's top
                                if (payload.getLocation().getY() <= (detonationTargetY + 1.5)) {
                                    hitGroundLevel = true;
                                }
                            }
                        }
                    }

                    // Detonate everything once any payload reaches the ground level
                    if (hitGroundLevel && !triggeredSyncBlast) {
                        triggeredSyncBlast = true;
                        
                        for (Entity entity : airburstOrigin.getWorld().getNearbyEntities(airburstOrigin, size * 6.0, 60.0, size * 6.0)) {
                            if (entity instanceof TNTPrimed) {
                                TNTPrimed payload = (TNTPrimed) entity;
                                if (payload.hasMetadata("nuke_payload_tnt")) {
                                    // A 10-tick fuse makes every payload found in the box explode
                                    // half a second later, at whatever height it is, so the load
                                    // goes off together rather than one by one as each lands.
                                    payload.setFuseTicks(10); 
                                }
                            }
                        }
                        this.cancel();
                        return;
                    }

                    // Stop the task once no payload entities remain
                    if (!entitiesExist) {
                        // The task also ends when no tagged payload is left in the box, for
                        // example after all have exploded.
                        this.cancel();
                    }
                }
            }.runTaskTimer(plugin, 0L, 1L);

        } else if (activeTnt.hasMetadata("nuke_payload_tnt")) {
            // Each payload's blast becomes a power-8 explosion at the TNT's position that breaks
            // blocks but starts no fire.
            event.setCancelled(true); // Prevent vanilla explosion
            Location loc = activeTnt.getLocation();
            loc.getWorld().createExplosion(loc, 8.0f, false, true);
        }
    }
}
