// Stand-in for Paper's ProjectileLaunchEvent, not the real thing.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileLaunchEvent extends EntityEvent {

    public ProjectileLaunchEvent(Projectile projectile) {
        super(projectile);
    }
}
