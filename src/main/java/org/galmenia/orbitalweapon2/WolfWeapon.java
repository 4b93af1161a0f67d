/*
 * Turns a cast of the rod named "Orbital Wolf Cannon" into a summon when the line is reeled in,
 * stuck in the ground or caught on an entity. It spawns as many tamed wolves as the item's tier
 * and pulls every older wolf the player owns in the same world to the player. Each wolf, new or
 * moved, gets armour and endless effects one tick later through a scheduled task. The hook is then
 * removed, and the rod gains one point of damage or breaks once its damage has reached 63.
 */
package org.galmenia.orbitalweapon2;

import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class WolfWeapon implements Listener {
    private final JavaPlugin plugin;
    private final Random random = new Random();

    public WolfWeapon(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        // Only the main hand is read, so a cannon held in the off hand never triggers.
        if (item.getType() != Material.FISHING_ROD || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();
        Component displayNameComp = meta.displayName();
        if (displayNameComp == null) return;
        // The name is flattened to plain text so colour and bold do not affect the match, and
        // contains also accepts a longer name that includes it.
        String displayName = PlainTextComponentSerializer.plainText().serialize(displayNameComp);

        if (event.getState() != PlayerFishEvent.State.REEL_IN &&
                event.getState() != PlayerFishEvent.State.IN_GROUND &&
                event.getState() != PlayerFishEvent.State.CAUGHT_ENTITY) {
            return;
        }

        if (displayName.contains("Orbital Wolf Cannon")) {
            if (!player.hasPermission("os.wolf")) return;

            Location playerLoc = player.getLocation();
            // The tier falls back to 1 when the item has none; WeaponCommand caps it at 100 wolves
            // per cast.
            int itemSize = Size.get(item, 1);

            for (int i = 0; i < itemSize; i++) {
                Wolf newWolf = (Wolf) playerLoc.getWorld().spawnEntity(
                        playerLoc.clone().add((random.nextDouble() - 0.5) * 1.5, 0.5, (random.nextDouble() - 0.5) * 1.5),
                        EntityType.WOLF
                );

                // Setting the owner makes these wolves pass the ownership check in the loop below,
                // where the tick-age guard stops them from being teleported again.
                newWolf.setOwner(player);
                newWolf.setTamed(true);

                // Armour and effects wait one tick and apply only if the wolf still exists.
                // Strength is looked up under two names so that either registry name resolves.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (newWolf.isValid()) {
                            if (newWolf.getEquipment() != null) {
                                newWolf.getEquipment().setItem(EquipmentSlot.BODY, new ItemStack(Material.WOLF_ARMOR));
                            }

                            PotionEffectType strengthEffect = PotionEffectType.getByName("STRENGTH");
                            if (strengthEffect == null) {
                                strengthEffect = PotionEffectType.getByName("INCREASE_DAMAGE");
                            }
                            if (strengthEffect != null) {
                                newWolf.addPotionEffect(new PotionEffect(strengthEffect, Integer.MAX_VALUE, 1, false, true));
                            }
                            newWolf.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1, false, true));
                            newWolf.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, false, true));
                        }
                    }
                }.runTaskLater(plugin, 1L);
            }

            // Only wolves in the player's current world are scanned, so owned wolves in other
            // worlds stay where they are.
            for (Entity entity : player.getWorld().getEntities()) {
                if (entity instanceof Wolf wolf) {
                    if (wolf.isTamed() && wolf.getOwner() != null && wolf.getOwner().getUniqueId().equals(player.getUniqueId())) {
                        if (wolf.getTicksLived() < 3) continue;

                        wolf.teleport(playerLoc.clone().add((random.nextDouble() - 0.5) * 1.5, 0.5, (random.nextDouble() - 0.5) * 1.5));

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                if (wolf.isValid()) {
                                    if (wolf.getEquipment() != null) {
                                        wolf.getEquipment().setItem(EquipmentSlot.BODY, new ItemStack(Material.WOLF_ARMOR));
                                    }

                                    PotionEffectType strengthEffect = PotionEffectType.getByName("STRENGTH");
                                    if (strengthEffect == null) {
                                        strengthEffect = PotionEffectType.getByName("INCREASE_DAMAGE");
                                    }
                                    if (strengthEffect != null) {
                                        wolf.addPotionEffect(new PotionEffect(strengthEffect, Integer.MAX_VALUE, 1, false, true));
                                    }
                                    wolf.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1, false, true));
                                    wolf.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, Integer.MAX_VALUE, 1, false, true));
                                }
                            }
                        }.runTaskLater(plugin, 1L);
                    }
                }
            }

            if (event.getHook() != null) event.getHook().remove();

            // The rod is forced breakable on every cast. For example, damage 62 becomes 63 and is
            // saved; the next cast sees 63, sets the amount to 0 and plays the break sound.
            meta.setUnbreakable(false);
            item.setItemMeta(meta);
            if (meta instanceof Damageable) {
                Damageable damageable = (Damageable) meta;
                int currentDamage = damageable.getDamage();
                if (currentDamage >= 63) {
                    item.setAmount(0);
                    player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
                } else {
                    damageable.setDamage(currentDamage + 1);
                    item.setItemMeta(damageable);
                }
            }
        }
    }
}
