// Stand-in for Paper's EntityType, not the real thing.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, WOLF, TNT, ARROW, ENDER_PEARL, FISHING_BOBBER, ITEM
}
