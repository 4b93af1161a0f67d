/*
 * Casts each rod weapon on the console server and checks what it spawns, blasts, buffs or moves,
 * the crater it leaves, and how the rod wears. Most tests give a rod with /osweapon, aim with look
 * and fire with fish. The last test calls PlayerFishEvent directly for every state, with and
 * without op, to pin down when a rod fires and how much damage it gains.
 */
package org.galmenia.orbitalweapon2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Wolf;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class RodWeaponsTest extends ServerTestBase {

    @Test
    void strikeCannonPayloadsAllGoOffOnOneTickAndLeaveACrater() {
        // Pitch 60 aims the look down at the ground in front of the player, and hold 0 selects the
        // slot the given rod went to.
        String cast = run("look 0 60", "/osweapon nuke 2", "hold 0", "fish");
        // The first payload appears high above the aimed block column, at x 0 and z 1. The nuke
        // rod also breaks on its first cast.
        assertTrue(cast.contains("spawned TNT#") && cast.contains(" at 0.50, 108.00, 1.50"), cast);
        assertTrue(cast.contains("hears ENTITY_ITEM_BREAK"), cast);
        assertEquals(Material.AIR, held().getType());

        long payloads = 0, blasts = 0, blastTicks = 0;
        // The payloads are counted tick by tick, so the test can show that every blast lands on
        // the same single tick.
        for (int tick = 0; tick < 100; tick++) {
            String printed = run("tick");
            payloads += count(printed, "spawned TNT");
            blasts += count(printed, "explosion of power 8.0");
            blastTicks += printed.contains("explosion of power 8.0") ? 1 : 0;
        }
        assertEquals(List.of(37L, 37L, 1L), List.of(payloads, blasts, blastTicks));
        // The aimed column at x 0, z 1 is cleared below the surface, which is the crater.
        assertEquals(Material.AIR, server.world.typeAt(0, 57, 1));

        // Looking straight up hits no block, so nothing is spawned and the rod is neither used up
        // nor broken.
        String atSky = run("/osweapon nuke 1", "look 0 -90", "fish");
        assertEquals(0, count(atSky, "spawned TNT"));
        assertEquals(Material.FISHING_ROD, held().getType());
    }

    @ParameterizedTest
    @CsvSource({"1, 59, 52, STONE", "2, -1, -8, DEEPSLATE", "3, -64, -64, BEDROCK"})
    void penetrationStabBlastsTheColumnDownToItsTierLayer(int tier, int lowestBlast, int keptY, Material kept) {
        String printed = run("look 0 60", "/osweapon stab " + tier, "hold 0", "fish");
        List<String> blasts = printed.lines().filter(line -> line.startsWith("explosion of power 6.0")).toList();
        assertEquals(320 - lowestBlast, blasts.size());
        assertTrue(blasts.get(blasts.size() - 1).contains(" at 0.50, " + lowestBlast + ".00, 1.50 "));
        assertEquals(kept, server.world.typeAt(0, keptY, 1));
    }

    @Test
    void darknessRodBlindsTheNearOnlyAndNotTheCaster() {
        // Only the zombie 4.5 blocks away is inside the 10-block box. The one at x 20 is 19.5
        // blocks off.
        run("spawn zombie 5 64 0.5", "spawn zombie 20 64 0.5", "/osweapon darkness", "fish");
        List<LivingEntity> zombies = server.world.getEntities().stream().filter(entity -> entity.toString().startsWith("ZOMBIE"))
                .map(LivingEntity.class::cast).toList();
        assertTrue(zombies.get(0).hasPotionEffect(PotionEffectType.BLINDNESS));
        assertFalse(zombies.get(1).hasPotionEffect(PotionEffectType.BLINDNESS));
        assertFalse(player.hasPotionEffect(PotionEffectType.BLINDNESS));
    }

    @Test
    void stasisRodMovesThePlayerToItsCoordinates() {
        // The look is set after the rod is given, to show that the teleport keeps the facing of
        // cast time.
        String printed = run("/osweapon stasis 40 70 -12", "look 30 10", "fish");
        assertEquals(List.of(40.0, 70.0, -12.0, 30f), List.of(player.getLocation().getX(), player.getLocation().getY(),
                player.getLocation().getZ(), player.getLocation().getYaw()));
        assertTrue(printed.contains("hears ITEM_CHORUS_FRUIT_TELEPORT"));
    }

    @Test
    void wolfCannonSummonsArmouredWolvesAndPullsOlderOnes() {
        // Three tamed wolves are summoned, each wearing wolf armour and holding strength, speed
        // and fire resistance.
        run("/osweapon wolf 3", "fish", "tick 5");
        List<Wolf> wolves = wolves();
        assertEquals(3, wolves.size());
        for (Wolf wolf : wolves) {
            assertTrue(wolf.isTamed() && wolf.getOwner() == player);
            assertEquals(Material.WOLF_ARMOR, wolf.getEquipment().getItem(EquipmentSlot.BODY).getType());
            for (PotionEffectType type : List.of(PotionEffectType.STRENGTH, PotionEffectType.SPEED, PotionEffectType.FIRE_RESISTANCE)) {
                assertTrue(wolf.hasPotionEffect(type));
            }
        }
        // After the player moves far away, a second cast pulls the three older wolves to the
        // player, which the three teleported lines show. It also adds two new wolves, for five in
        // all.
        run("tp 30 64 30");
        assertEquals(3, count(run("/osweapon wolf 2", "fish"), "teleported"));
        assertEquals(5, wolves().size());
        assertTrue(wolves().stream().allMatch(wolf -> wolf.getLocation().distance(player.getLocation()) < 2));
    }

    private List<Wolf> wolves() {
        return server.world.getEntities().stream().filter(Wolf.class::isInstance).map(Wolf.class::cast).toList();
    }

    @Test
    void everyRodFiresOnlyWhenACastEndsWithPermissionAndWearsUntilItBreaks() {
        run("look 0 60");
        for (String type : List.of("nuke 1", "stab 1", "darkness", "stasis 0 64 0", "wolf 1")) {
            player.getInventory().setItemInMainHand(null);
            run("/osweapon " + type);
            setHeldDamage(10);
            // Only REEL_IN, IN_GROUND and CAUGHT_ENTITY fire the rod. A null hook also takes the
            // path in finish where there is no hook to remove.
            for (PlayerFishEvent.State state : PlayerFishEvent.State.values()) server.callEvent(new PlayerFishEvent(player, null, state));
            player.setOp(false);
            // Without op the permission check fails, so this reel adds no wear. Damage thus goes
            // from 10 to 13, one point for each of the three firing states.
            server.callEvent(new PlayerFishEvent(player, null, PlayerFishEvent.State.REEL_IN));
            player.setOp(true);
            assertEquals(13, heldDamage(), type);

            // At damage 63 the next cast breaks the rod and empties the hand.
            setHeldDamage(63);
            assertTrue(run("fish").contains("hears ENTITY_ITEM_BREAK"), type);
            assertEquals(Material.AIR, held().getType(), type);
        }
    }
}
