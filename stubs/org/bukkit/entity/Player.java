// Stand-in for Paper's Player, not the real thing: one operator whose inventory, chat and sounds
// the stand-in server's console shows.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private final Location start;
    private boolean op = true;

    public Player(EntityType type, Location location) {
        super(type, location);
        start = location.clone();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setOp(boolean op) {
        this.op = op;
        Server.print(this + (op ? " is an operator" : " is no operator"));
    }

    @Override
    public boolean hasPermission(String permission) {
        // Here every permission follows operator status alone. Paper checks each node, and
        // operators do not get the ones that default to false.
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        Server.print("[chat] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        Server.print(this + " hears " + sound);
    }

    /** Places the projectile at the eyes, moving along the look, then lets the listeners change it. */
    public <T extends Projectile> T launchProjectile(Class<? extends T> kind) {
        Location eyes = getEyeLocation();
        T projectile = kind.cast(getWorld().spawnEntity(eyes, kind == Arrow.class ? EntityType.ARROW : EntityType.ENDER_PEARL));
        projectile.setShooter(this);
        projectile.setVelocity(eyes.getDirection().multiply(kind == Arrow.class ? 3 : 1.5));
        if (getServer().callEvent(new ProjectileLaunchEvent(projectile)).isCancelled()) projectile.remove();
        return projectile;
    }

    @Override
    protected ItemStack heldTotem() {
        if (inventory.getItemInMainHand().getType() == Material.TOTEM_OF_UNDYING) return inventory.getItemInMainHand();
        return inventory.getItemInOffHand().getType() == Material.TOTEM_OF_UNDYING ? inventory.getItemInOffHand() : null;
    }

    /**
     * Here the player comes back at once at the start location with full health, with no respawn
     * screen and no dropped items.
     */
    @Override
    protected void die() {
        Server.print(this + " died");
        setHealth(20);
        teleport(start);
    }
}
