// Stand-in for Paper's EnderPearl, not the real thing: moves its shooter where it lands.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderPearl extends Projectile {

    public EnderPearl(EntityType type, Location location) {
        super(type, location);
    }

    @Override
    protected void land() {
        remove();
        if (getShooter() != null) getShooter().teleport(getLocation());
    }
}
