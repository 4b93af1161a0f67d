// Stand-in for Paper's EntityEquipment, not the real thing.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;

public class EntityEquipment {
    private final Entity holder;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public EntityEquipment(Entity holder) {
        this.holder = holder;
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return items.getOrDefault(slot, new ItemStack(Material.AIR));
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        items.put(slot, item);
        // A null item throws here, whereas Bukkit takes null as empty.
        Server.print(holder + " wears " + item.getType() + " on " + slot);
    }
}
