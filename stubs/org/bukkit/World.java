// Stand-in for a Paper world, not the real thing: flat ground (bedrock at -64, deepslate to -1, stone
// to 59, dirt to 62, grass at 63), the entities that move in it a tick at a time, and blasts that
// break blocks and hurt living entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {
    public final Server server;
    private final Map<List<Integer>, Material> changed = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server) {
        this.server = server;
    }

    public int getMaxHeight() {
        return 320;
    }

    public int getMinHeight() {
        return -64;
    }

    public Material typeAt(int x, int y, int z) {
        Material type = changed.get(List.of(x, y, z));
        if (type != null) return type;
        if (y < getMinHeight() || y > 63) return Material.AIR;
        return y == -64 ? Material.BEDROCK : y < 0 ? Material.DEEPSLATE : y < 60 ? Material.STONE : y < 63 ? Material.DIRT : Material.GRASS_BLOCK;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getHighestBlockAt(Location location) {
        int y = getMaxHeight() - 1;
        while (y > getMinHeight() && typeAt(location.getBlockX(), y, location.getBlockZ()) == Material.AIR) y--;
        return getBlockAt(location.getBlockX(), y, location.getBlockZ());
    }

    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance) {
        Location at = start.clone();
        Vector step = direction.clone().multiply(0.05 / direction.length());
        // The ray is sampled every 0.05 blocks against whole solid blocks, so it can slip past a
        // corner that Paper's exact trace would hit.
        for (double travelled = 0; travelled <= maxDistance; travelled += 0.05) {
            if (at.getBlock().getType().isSolid()) return new RayTraceResult(at.getBlock());
            at.add(step.getX(), step.getY(), step.getZ());
        }
        return null;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case PLAYER -> new Player(type, location);
            case WOLF -> new Wolf(type, location);
            case TNT -> new TNTPrimed(type, location);
            case ARROW -> new Arrow(type, location);
            case ENDER_PEARL -> new EnderPearl(type, location);
            case FISHING_BOBBER -> new FishHook(type, location);
            default -> new LivingEntity(type, location);
        };
        entities.add(entity);
        Server.print("spawned " + entity + " at " + location);
        return entity;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item dropped = new Item(location, item);
        entities.add(dropped);
        Server.print("dropped " + dropped + " at " + location);
        return dropped;
    }

    public List<Entity> getEntities() {
        entities.removeIf(entity -> !entity.isValid());
        return new ArrayList<>(entities);
    }

    public Collection<Entity> getNearbyEntities(Location at, double x, double y, double z) {
        return getEntities().stream().filter(entity -> Math.abs(entity.getLocation().getX() - at.getX()) <= x
                && Math.abs(entity.getLocation().getY() - at.getY()) <= y && Math.abs(entity.getLocation().getZ() - at.getZ()) <= z).toList();
    }

    /**
     * The setFire argument is ignored here and the call always returns true. Paper can start fires
     * and returns false when the explosion is cancelled.
     */
    public boolean createExplosion(Location at, float power, boolean setFire, boolean breakBlocks) {
        explode(at, power, breakBlocks, null);
        return true;
    }

    /**
     * Turns every block within power of the blast but bedrock into air, then hurts the living
     * entities within twice the power, less with distance, through the source entity if there is one.
     */
    public void explode(Location at, float power, boolean breakBlocks, Entity source) {
        int broken = 0;
        int reach = breakBlocks ? (int) power : -1;
        for (int x = at.getBlockX() - reach; x <= at.getBlockX() + reach; x++) {
            for (int y = at.getBlockY() - reach; y <= at.getBlockY() + reach; y++) {
                for (int z = at.getBlockZ() - reach; z <= at.getBlockZ() + reach; z++) {
                    Material type = typeAt(x, y, z);
                    if (type == Material.AIR || type == Material.BEDROCK || at.distance(new Location(this, x + 0.5, y + 0.5, z + 0.5)) > power) continue;
                    changed.put(List.of(x, y, z), Material.AIR);
                    broken++;
                }
            }
        }
        Server.print("explosion of power " + power + " at " + at + " broke " + broken + " blocks");
        for (Entity entity : getNearbyEntities(at, 2 * power, 2 * power, 2 * power)) {
            double impact = 1 - entity.getLocation().distance(at) / (2 * power);
            if (entity instanceof LivingEntity living && impact > 0) living.damage((impact * impact + impact) * 7 * power + 1, source);
        }
    }

    void tick() {
        for (Entity entity : getEntities()) {
            if (entity.isValid()) entity.tick();
        }
    }
}
