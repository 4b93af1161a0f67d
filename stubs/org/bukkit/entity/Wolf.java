// Stand-in for Paper's Wolf, not the real thing.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wolf extends LivingEntity {
    private boolean tamed;
    private Player owner;

    public Wolf(EntityType type, Location location) {
        super(type, location);
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }

    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        // In Bukkit a non-null owner also tames; not here.
        this.owner = owner;
    }
}
