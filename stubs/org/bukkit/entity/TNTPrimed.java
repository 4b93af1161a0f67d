// Stand-in for Paper's TNTPrimed, not the real thing: falls, and when its fuse runs out fires
// EntityExplodeEvent and, unless that is cancelled, blasts with power 4.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityExplodeEvent;

public class TNTPrimed extends Entity {
    private int fuseTicks = 80;

    public TNTPrimed(EntityType type, Location location) {
        super(type, location);
    }

    public void setFuseTicks(int fuseTicks) {
        this.fuseTicks = fuseTicks;
    }

    @Override
    public void tick() {
        super.tick();
        move();
        if (--fuseTicks > 0) return;
        remove();
        if (!getServer().callEvent(new EntityExplodeEvent(this, getLocation())).isCancelled()) getWorld().explode(getLocation(), 4, true, this);
    }
}
