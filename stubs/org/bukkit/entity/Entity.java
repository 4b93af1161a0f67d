// Stand-in for Paper's Entity, not the real thing: what every entity of the stand-in world has,
// with the falling that primed TNT and projectiles share.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class Entity {
    private static int lastId;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    protected Location location;
    protected Vector velocity = new Vector(0, 0, 0);
    private boolean valid = true;
    private int ticksLived, fireTicks;

    public Entity(EntityType type, Location location) {
        this.name = type + "#" + ++lastId;
        this.location = location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Server getServer() {
        return getWorld().server;
    }

    public Location getLocation() {
        return location.clone();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public int getTicksLived() {
        return ticksLived;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isDead() {
        return !valid;
    }

    public void remove() {
        if (!valid) return;
        valid = false;
        Server.print("removed " + this);
    }

    public boolean teleport(Location to) {
        location = to.clone();
        Server.print(this + " teleported to " + to);
        return true;
    }

    public void setRotation(float yaw, float pitch) {
        location = new Location(getWorld(), location.getX(), location.getY(), location.getZ(), yaw, pitch);
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public void setMetadata(String key, MetadataValue value) {
        // Here one value is kept per key, whatever plugin owns it. Bukkit keeps one value per key
        // and owning plugin, so its getMetadata can list several.
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return hasMetadata(key) ? List.of(metadata.get(key)) : List.of();
    }

    public void tick() {
        // Fire ticks never count down here and never burn the entity, unlike in the game.
        ticksLived++;
    }

    /** Falls and moves by the velocity, stopping on the top of a solid block, which it returns. */
    protected Block move() {
        if (velocity.length() == 0 && location.clone().subtract(0, 0.01, 0).getBlock().getType().isSolid()) return null;
        velocity.add(new Vector(0, -0.04, 0));
        int steps = (int) Math.ceil(velocity.length() / 0.25);
        Vector step = velocity.clone().multiply(1.0 / steps);
        for (int i = 0; i < steps && valid; i++) {
            location.add(step.getX(), step.getY(), step.getZ());
            Block block = location.getBlock();
            if (block.getType().isSolid()) {
                location = new Location(getWorld(), location.getX(), block.getY() + 1, location.getZ(), location.getYaw(), location.getPitch());
                velocity = new Vector(0, 0, 0);
                Server.print(this + " lands at " + location);
                return block;
            }
            crossed();
        }
        return null;
    }

    /** Called at each step of a move, for what the entity passes through. */
    protected void crossed() {
    }

    @Override
    public String toString() {
        return name;
    }
}
