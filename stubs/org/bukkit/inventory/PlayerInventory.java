// Stand-in for Paper's PlayerInventory, not the real thing: slots 0-35 and the off hand at 40; a
// hand gives the slot's own stack, and a stack whose amount reaches 0 leaves its slot empty.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    public static final int OFF_HAND = 40;
    private final ItemStack[] slots = new ItemStack[OFF_HAND + 1];
    private int heldItemSlot;

    public ItemStack getItem(int slot) {
        if (slots[slot] != null && slots[slot].getAmount() <= 0) slots[slot] = null;
        return slots[slot] == null ? new ItemStack(Material.AIR) : slots[slot];
    }

    public ItemStack getItemInMainHand() {
        return getItem(heldItemSlot);
    }

    public ItemStack getItemInOffHand() {
        return getItem(OFF_HAND);
    }

    public void setItemInMainHand(ItemStack item) {
        slots[heldItemSlot] = item;
    }

    public void setItemInOffHand(ItemStack item) {
        slots[OFF_HAND] = item;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldItemSlot = slot;
    }

    /** Puts a copy of the item in the first empty slot, and returns it under index 0 if none is. */
    public HashMap<Integer, ItemStack> addItem(ItemStack item) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int slot = 0; slot < 36; slot++) {
            if (getItem(slot).getType() == Material.AIR) {
                slots[slot] = item.clone();
                return leftover;
            }
        }
        leftover.put(0, item);
        return leftover;
    }
}
