package org.galmenia.orbitalweapon2;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Fishing-rod weapon: reeling the rod named "Void Darkness Rod" blinds every living entity within
 * 10 blocks of the caster, the caster excepted.
 */
public class Darkness implements Listener {

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        String displayName = RodCast.reeledRodName(event);

        if (displayName == null || !displayName.contains("Void Darkness Rod")) return;
        if (!player.hasPermission("os.darkness")) return;

        for (Entity entity : player.getWorld().getNearbyEntities(player.getLocation(), 10.0, 10.0, 10.0)) {
            if (entity instanceof LivingEntity target && !entity.getUniqueId().equals(player.getUniqueId())) {
                // Ten seconds of blindness
                target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 200, 0, false, true));
            }
        }

        RodCast.finish(event);
    }
}
