/*
 * Drives the console server through the bow, pearl and totem weapons and checks the entities,
 * printed lines, health and item wear that result. Each test builds its scene from console lines
 * through run. It then reads the world and player that ServerTestBase set up fresh before the
 * test.
 */
package org.galmenia.orbitalweapon2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BowPearlTotemTest extends ServerTestBase {

    @Test
    void railgunFiresFiftyBurningArrowsThatAllMayHurt() {
        run("spawn zombie 0.5 64 10.5");
        // Index 1 is the zombie because the server's player is the world's first entity.
        LivingEntity zombie = (LivingEntity) server.world.getEntities().get(1);
        // The raised health lets the zombie survive the whole fifty-arrow volley, so every hit
        // stays countable.
        zombie.setHealth(1000);
        String shot = run("/osweapon railgun", "shoot");
        List<Arrow> arrows = server.world.getEntities().stream().filter(Arrow.class::isInstance).map(Arrow.class::cast).toList();
        assertEquals(50, arrows.size());
        assertTrue(arrows.stream().allMatch(arrow -> arrow.getFireTicks() > 0 && arrow.getPickupStatus() == AbstractArrow.PickupStatus.DISALLOWED));
        // A single railgun shot wears the bow past breaking, so it breaks and leaves the hand
        // empty.
        assertTrue(shot.contains("hears ENTITY_ITEM_BREAK"));
        assertEquals(Material.AIR, held().getType());

        String flight = run("tick 5");
        // More than one arrow hit line shows that the volley's arrows are not all stopped by the
        // immunity that follows a hit.
        assertTrue(count(flight, " damage from ARROW") > 1, flight);
        double health = zombie.getHealth();
        // Two hits in a row lower health by only one, so the zombie's ordinary immunity after a
        // hit still holds once the volley is over.
        zombie.damage(1, null);
        zombie.damage(1, null);
        assertEquals(health - 1, zombie.getHealth());
    }

    @Test
    void kineticDriveLiftsTheBoostedPearlThenSendsItAlongTheLook() {
        String thrown = run("spawn zombie 1.5 64 0.5", "/osweapon pearl", "throw");
        EnderPearl pearl = (EnderPearl) server.world.getEntities().stream().filter(EnderPearl.class::isInstance).findFirst().orElseThrow();
        LivingEntity zombie = (LivingEntity) server.world.getEntities().stream().filter(entity -> entity.toString().startsWith("ZOMBIE")).findFirst().orElseThrow();
        // The boosted pearl starts above the player's launch point, which shows the lift on the
        // throw.
        assertEquals(70.62, pearl.getLocation().getY(), 1e-9);
        assertEquals(4, count(thrown, "spawned TNT"));

        String boosted = run("tick 3");
        assertEquals(4, count(boosted, "explosion of power 4.0"));
        // Four blasts of power 4 go off near the player but leave the player at full health, while
        // the nearby zombie is hurt.
        assertEquals(20, player.getHealth());
        assertTrue(zombie.getHealth() < 20);
        // With yaw 0 the look points along +z, so the sent velocity lies all on z.
        assertEquals(6.0, pearl.getVelocity().getZ(), 1e-9);

        run("tick 100");
        // Once the pearl has landed and been removed, the player has been carried more than 50
        // blocks along z.
        assertTrue(!pearl.isValid() && player.getLocation().getZ() > 50, player.getLocation().toString());
    }

    @Test
    void plainPearlsUnpermittedWeaponsAndTheBowsWear() {
        player.getInventory().setItemInMainHand(new ItemStack(Material.ENDER_PEARL));
        String plain = run("throw");
        // A pearl without the weapon's name neither spawns TNT nor teleports anyone.
        assertEquals(0, count(plain, "spawned TNT") + count(plain, "ENDER_PEARL#2 teleported"));

        // The pearl lands in slot 0 and the railgun in slot 1. After deop the pearl spawns no TNT,
        // and the bow lets off one plain arrow instead of fifty.
        String unpermitted = run("/osweapon pearl", "/osweapon railgun", "deop", "throw", "hold 1", "shoot");
        assertEquals(List.of(0L, 1L), List.of(count(unpermitted, "spawned TNT"), count(unpermitted, "spawned ARROW")));

        run("op");
        // Back with permission, a railgun shot at damage 10 wears the bow by one point, to 11.
        setHeldDamage(10);
        run("shoot");
        assertEquals(11, heldDamage());
    }

    @Test
    void totemAnchorRecallsThePlayerItSavesFromEitherHand() {
        // The anchor is bound at 5, 64, 5, then the player moves away. The hurt of 30 is lethal,
        // so only the totem saves the player.
        run("tp 5 64 5", "/osweapon totem-stasis", "tp 100 64 100");
        String saved = run("hurt 30", "tick");
        assertTrue(saved.contains("Totem popped! Recalled to anchor coordinates."));
        assertEquals(List.of(5.0, 5.0), List.of(player.getLocation().getX(), player.getLocation().getZ()));
        assertEquals(Material.AIR, held().getType());

        run("tick 20", "/osweapon totem-stasis", "tp 100 64 100");
        // The used totem's replacement is moved from the main hand to the off hand, to check that
        // an off-hand totem also recalls.
        player.getInventory().setItemInOffHand(held());
        player.getInventory().setItemInMainHand(null);
        run("hurt 30", "tick");
        assertEquals(5.0, player.getLocation().getX());
        assertEquals(Material.AIR, player.getInventory().getItemInOffHand().getType());

        // With no totem left in either hand, the same hurt kills the player.
        assertTrue(run("tick 20", "hurt 30").contains(" died"));
    }
}
