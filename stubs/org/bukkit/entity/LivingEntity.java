// Stand-in for Paper's LivingEntity, not the real thing: health, no-damage ticks, equipment and effects.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final EntityEquipment equipment = new EntityEquipment(this);
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private double health = 20;
    private int noDamageTicks, maximumNoDamageTicks = 20;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is taken here, whereas Bukkit throws when the health is below zero or above
        // the maximum.
        this.health = health;
    }

    public void setNoDamageTicks(int ticks) {
        noDamageTicks = ticks;
    }

    public int getMaximumNoDamageTicks() {
        return maximumNoDamageTicks;
    }

    public void setMaximumNoDamageTicks(int ticks) {
        maximumNoDamageTicks = ticks;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        Server.print(this + " gets " + effect);
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    /** Ignored while no-damage ticks remain; at 0 health a held totem may save the entity. */
    public void damage(double amount, Entity source) {
        if (!isValid()) return;
        // Here all damage is dropped while no-damage ticks remain. The game only blocks it in the
        // first half of that window and still applies the part above the last hit.
        if (noDamageTicks > 0) {
            Server.print(this + " ignores the damage: no-damage ticks remain");
            return;
        }
        if (source != null && getServer().callEvent(new EntityDamageByEntityEvent(source, this)).isCancelled()) return;
        health -= amount;
        noDamageTicks = maximumNoDamageTicks;
        Server.print(String.format("%s takes %.1f damage%s, %.1f health left", this, amount, source == null ? "" : " from " + source, Math.max(0, health)));
        if (health > 0) return;
        ItemStack totem = heldTotem();
        if (totem != null && !getServer().callEvent(new EntityResurrectEvent(this)).isCancelled()) {
            totem.setAmount(totem.getAmount() - 1);
            health = 1;
            Server.print(this + " is saved by a totem of undying");
        } else {
            die();
        }
    }

    protected ItemStack heldTotem() {
        return null;
    }

    protected void die() {
        Server.print(this + " dies");
        remove();
    }

    @Override
    public void tick() {
        super.tick();
        if (noDamageTicks > 0) noDamageTicks--;
    }
}
