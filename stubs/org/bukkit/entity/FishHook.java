// Stand-in for Paper's FishHook, not the real thing.
package org.bukkit.entity;

import org.bukkit.Location;

public class FishHook extends Entity {

    public FishHook(EntityType type, Location location) {
        super(type, location);
    }
}
