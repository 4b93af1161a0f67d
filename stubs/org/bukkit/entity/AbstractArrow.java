// Stand-in for Paper's AbstractArrow, not the real thing: an arrow that a player launches may be
// picked up as an item unless its pickup status says otherwise.
package org.bukkit.entity;

import org.bukkit.Location;

public class AbstractArrow extends Projectile {
    private PickupStatus pickupStatus = PickupStatus.ALLOWED;

    public AbstractArrow(EntityType type, Location location) {
        super(type, location);
    }

    public PickupStatus getPickupStatus() {
        return pickupStatus;
    }

    public void setPickupStatus(PickupStatus status) {
        pickupStatus = status;
    }

    public enum PickupStatus {
        DISALLOWED, ALLOWED
    }
}
