package org.galmenia.orbitalweapon2;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The cast handling that Darkness and Stasis share with the other rods: which named rod a cast
 * ends with, and the hook removal and wear once the rod has fired.
 */
final class RodCast {

    private RodCast() {
    }

    /**
     * The plain display name of the main-hand rod when the event ends a cast (REEL_IN, IN_GROUND or
     * CAUGHT_ENTITY), or null.
     */
    static String reeledRodName(PlayerFishEvent event) {
        ItemStack mainHand = event.getPlayer().getInventory().getItemInMainHand();

        if (mainHand.getType() != Material.FISHING_ROD || !mainHand.hasItemMeta()) return null;

        Component displayNameComp = mainHand.getItemMeta().displayName();
        if (displayNameComp == null) return null;

        if (event.getState() != PlayerFishEvent.State.REEL_IN &&
            event.getState() != PlayerFishEvent.State.IN_GROUND &&
            event.getState() != PlayerFishEvent.State.CAUGHT_ENTITY) return null;

        return PlainTextComponentSerializer.plainText().serialize(displayNameComp);
    }

    /** Removes the hook, then adds one point of damage to the rod, or breaks it at 63. */
    static void finish(PlayerFishEvent event) {
        if (event.getHook() != null) {
            event.getHook().remove();
        }

        Player player = event.getPlayer();
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        ItemMeta meta = mainHand.getItemMeta();
        meta.setUnbreakable(false);
        mainHand.setItemMeta(meta);

        if (meta instanceof Damageable dmg) {
            int currentDamage = dmg.getDamage();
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
