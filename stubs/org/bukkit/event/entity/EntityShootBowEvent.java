// Stand-in for Paper's EntityShootBowEvent, not the real thing.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

/**
 * It carries no projectile, unlike Bukkit.
 */
public class EntityShootBowEvent extends EntityEvent {
    private final ItemStack bow;

    public EntityShootBowEvent(LivingEntity shooter, ItemStack bow) {
        super(shooter);
        this.bow = bow;
    }

    public ItemStack getBow() {
        return bow;
    }
}
