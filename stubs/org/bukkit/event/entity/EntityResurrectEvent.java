// Stand-in for Paper's EntityResurrectEvent, not the real thing.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityResurrectEvent extends EntityEvent {

    public EntityResurrectEvent(LivingEntity entity) {
        super(entity);
    }
}
