// Stand-in for Paper's Item, not the real thing: a stack dropped in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(EntityType.ITEM, location);
        this.itemStack = itemStack;
    }

    @Override
    public String toString() {
        return super.toString() + " of " + itemStack;
    }
}
