/*
 * Replaces a bow shot with a volley of 50 fast flaming arrows when a player with os.railgun fires
 * a bow whose plain-text name contains "Orbital Railgun". Each arrow gets the player's look
 * direction at 6.5 times speed plus a small random jitter, cannot be picked up, and is tagged
 * "railgun_arrow". Each volley costs the bow one durability point. The hit handler uses the tag to
 * drop the victim's invulnerability window, so repeated hits from one volley all deal damage.
 */
package org.galmenia.orbitalweapon2;

import java.util.Random;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Sound;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Railgun implements Listener {

    private final JavaPlugin plugin;
    private final Random random = new Random();

    public Railgun(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBowShoot(EntityShootBowEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        // getBow gives the stack that fired; the null check below covers shots made without one.
        ItemStack hand = event.getBow();

        if (hand != null && hand.hasItemMeta() && hand.getItemMeta().displayName() != null) {
            ItemMeta meta = hand.getItemMeta();
            String bowName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());

            if (bowName.contains("Orbital Railgun")) {
                if (!player.hasPermission("os.railgun")) return;

                // Cancelling stops the bow's own arrow; the volley below takes its place.
                event.setCancelled(true);

                Vector direction = player.getLocation().getDirection();
                // multiply changes the vector in place, and getDirection returns a fresh one, so
                // nothing else shares it; a unit direction gives a base speed of 6.5 blocks per
                // tick.
                Vector baseVelocity = direction.multiply(6.5); 

                for (int i = 0; i < 50; i++) {
                    Arrow arrow = player.launchProjectile(Arrow.class);
                    arrow.setShooter(player);
                    arrow.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED); // The volley yields no arrow items
                    arrow.setVisualFire(true); // Enables client-side flaming arrow visuals (fire tag)
                    arrow.setFireTicks(20 * 60); // Ensures visual state persists throughout flight duration
                    
                    // Each axis shifts by a value in [-0.075, 0.075), so the 50 arrows form a
                    // tight cone.
                    Vector spread = new Vector(
                        (random.nextDouble() - 0.5) * 0.15,
                        (random.nextDouble() - 0.5) * 0.15,
                        (random.nextDouble() - 0.5) * 0.15
                    );
                    
                    // clone is needed because add modifies its receiver; without it, each arrow's
                    // jitter would build up in baseVelocity.
                    arrow.setVelocity(baseVelocity.clone().add(spread));
                    arrow.setMetadata("railgun_arrow", new FixedMetadataValue(plugin, true));
                }

                meta.setUnbreakable(false);
                hand.setItemMeta(meta);

                if (meta instanceof Damageable) {
                    Damageable dmg = (Damageable) meta;
                    int currentDamage = dmg.getDamage();
                    // A bow has 384 durability points, so at damage 383 this volley removes the
                    // bow instead of wearing it further.
                    if (currentDamage >= 383) {
                        hand.setAmount(0);
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
                    } else {
                        dmg.setDamage(currentDamage + 1);
                        hand.setItemMeta(dmg);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onRailgunHit(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Arrow && event.getDamager().hasMetadata("railgun_arrow") && event.getEntity() instanceof LivingEntity) {
            LivingEntity victim = (LivingEntity) event.getEntity();
            // Zeroing both invulnerability windows lets all 50 arrows land on one target instead
            // of most being absorbed as repeat hits; the maximum comes back a tick later.
            int maximumNoDamageTicks = victim.getMaximumNoDamageTicks();
            victim.setNoDamageTicks(0);
            victim.setMaximumNoDamageTicks(0);
            // Later hits in the same tick read the already zeroed maximum, so they schedule
            // nothing; the one restore from the first hit brings back the real value.
            if (maximumNoDamageTicks > 0) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        victim.setMaximumNoDamageTicks(maximumNoDamageTicks);
                    }
                }.runTaskLater(plugin, 1L);
            }
        }
    }
}
