// Stand-in for Paper's Sound, not the real thing.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK, ITEM_CHORUS_FRUIT_TELEPORT
}
