// Stand-in for Paper's Arrow, not the real thing: hurts the first living entity but its shooter that it crosses.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends AbstractArrow {

    public Arrow(EntityType type, Location location) {
        super(type, location);
    }

    /** Only a client draws the flames, and the stand-in has none. */
    public void setVisualFire(boolean fire) {
    }

    @Override
    protected void crossed() {
        for (Entity entity : getWorld().getEntities()) {
            Location at = entity.getLocation();
            if (entity instanceof LivingEntity target && entity != getShooter() && Math.abs(at.getX() - location.getX()) <= 0.5
                    && Math.abs(at.getZ() - location.getZ()) <= 0.5 && location.getY() >= at.getY() && location.getY() <= at.getY() + 1.9) {
                target.damage(Math.ceil(velocity.length() * 2), this);
                remove();
                return;
            }
        }
    }
}
