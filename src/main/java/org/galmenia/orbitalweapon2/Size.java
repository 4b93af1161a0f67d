/*
 * Stores and reads an integer size on item stacks through their persistent data, under one
 * plugin-namespaced key; init must create that key before get or set is used.
 */
package org.galmenia.orbitalweapon2;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class Size {

    private static NamespacedKey sizeKey;

    public static void init(JavaPlugin plugin) {
        sizeKey = new NamespacedKey(plugin, "weapon_size");
    }

    public static NamespacedKey getKey() {
        return sizeKey;
    }

    /**
     * Returns fallback when the item is null, has no meta, or holds no integer under the key.
     */
    public static int get(ItemStack item, int fallback) {
        if (item == null || !item.hasItemMeta()) return fallback;
        
        ItemMeta meta = item.getItemMeta();
        Integer size = meta.getPersistentDataContainer().get(sizeKey, PersistentDataType.INTEGER);
        return size != null ? size : fallback;
    }

    public static void set(ItemStack item, int size) {
        if (item == null) return;
        
        ItemMeta meta = item.getItemMeta();
        // An item without meta is left unchanged.
        if (meta != null) {
            meta.getPersistentDataContainer().set(sizeKey, PersistentDataType.INTEGER, size);
            item.setItemMeta(meta);
        }
    }
}
