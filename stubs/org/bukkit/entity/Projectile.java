// Stand-in for Paper's Projectile, not the real thing: falls, and goes when it lands.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
    private Entity shooter;

    public Projectile(EntityType type, Location location) {
        super(type, location);
    }

    public Entity getShooter() {
        return shooter;
    }

    public void setShooter(Entity shooter) {
        this.shooter = shooter;
    }

    @Override
    public void tick() {
        super.tick();
        if (move() != null) land();
    }

    protected void land() {
        remove();
    }
}
