// Stand-in for Paper's EquipmentSlot, not the real thing.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, BODY
}
