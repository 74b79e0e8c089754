/*
 * Exercises the GalroLia mob on a fresh server per test: hatching from its spawn egg, the extra
 * blows a boss adds to a landed hit, the Slayer-summoned sky descent through to defeat, removal
 * when the owner leaves, boss music and the kick of players it kills. spawn places a mob with
 * chosen tags before it enters the world, and animation reads the name the first animation
 * controller settles on, so states are checked without rendering. Each test uses its own seed, and
 * Host.join names never repeat, so per-player state does not carry over. Timing asserts count
 * Host.tick calls exactly, so any delay change in the mod shifts these counts.
 */
package com.galrolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrolia.entity.GalroLiaEntity;
import com.galrolia.entity.ModEntities;
import com.galrolia.item.ModItems;
import com.galrolia.sound.ModSounds;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.AnimationController;

class BossTest {
    /**
     * Tags are added before method_8649 so anything that reads them when the mob enters the world
     * already sees them; with no tags the mob is the plain kind whose hit adds no extra blows in
     * theBossAddsBlowsToALandedHit.
     */
    static GalroLiaEntity spawn(class_3218 world, double x, double y, double z, String... tags) {
        GalroLiaEntity mob = ModEntities.GALROLIA.method_5883(world);
        mob.method_5808(x, y, z, 0, 0);
        for (String tag : tags) {
            mob.method_5780(tag);
        }
        world.method_8649(mob);
        return mob;
    }

    /**
     * Only controller 0 is read, and process() runs first so the result follows the mob's present
     * movement rather than the last processed state; only the first stage's name is returned.
     */
    static String animation(GalroLiaEntity mob) {
        AnimationController<?> controller = mob.getAnimatableInstanceCache().getManager().getControllers().get(0);
        controller.process();
        return controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }

    @Test
    void theMobHatchesFromItsEggSilentWithItsGoalsAndAnimations() {
        MinecraftServer server = Host.server(16);
        class_3222 player = Host.join(server);
        class_3218 world = server.method_30002();

        // Using the egg on block 3 63 3 hatches the mob centred on the block above, which is why
        // 3.5 64.0 3.5 is expected.
        ModItems.GALROLIA_SPAWN_EGG.method_7884(new class_1838(player, world, new class_2338(3, 63, 3)));
        GalroLiaEntity mob = Host.all(world, GalroLiaEntity.class).get(0);
        assertEquals("3.5 64.0 3.5", mob.method_19538().toString());
        assertEquals(80.0f, mob.method_6032());
        assertEquals(12.0, mob.method_5996(class_5134.field_23721).getValue());
        // Four movement goals with priorities 1 to 4 in that order; reordering the registrations
        // in the mod breaks both this list and the class list below.
        assertEquals(List.of(1, 2, 3, 4), mob.field_6201.goals.stream().map(goal -> goal.priority()).toList());
        assertEquals(List.of(class_1366.class, class_1394.class, class_1361.class, class_1376.class),
                mob.field_6201.goals.stream().map(goal -> goal.goal().getClass()).toList());
        assertSame(class_1657.class, ((class_1400<?>) mob.field_6185.goals.get(0).goal()).targetClass);

        mob.method_5803(false);
        mob.method_5875(true);
        // After 80 ticks with these two flags set, hasNoGravity must still be false.
        Host.tick(server, 80);
        assertFalse(mob.hasNoGravity());
        mob.method_5643(new class_1282("player", player), 5.0f);
        // The two hits total 105, above the 80 health checked earlier, so the mob ends not alive;
        // player.sounds staying empty shows neither hit nor death played a sound to the player.
        mob.method_5643(new class_1282("player", player), 100.0f);
        assertFalse(mob.method_5805());
        assertEquals(List.of(), player.sounds);

        assertEquals("animation.galrolia.idle", animation(mob));
        // A non-zero movement of 0.1 along x is enough to switch the controller from idle to walk.
        mob.method_18800(0.1, 0.0, 0.0);
        assertEquals("animation.galrolia.walk", animation(mob));
    }

    @Test
    void theBossAddsBlowsToALandedHit() {
        MinecraftServer server = Host.server(17);
        class_3218 world = server.method_30002();
        class_3222 player = Host.join(server);
        GalroLiaEntity boss = spawn(world, 0.5, 64, 3.5, "galrolia_boss");
        // A random source whose method_43057 always returns 0.1 makes every roll on this hit come
        // out the same; at 0.1 all blows fire, giving the fixed figures asserted below.
        world.random = new class_5819(0) {
            @Override
            public float method_43057() {
                return 0.1f;
            }
        };

        assertTrue(boss.method_6121(player));
        assertEquals(8.0f, player.method_6032());
        assertEquals("0.0 1.05 -1.9", player.method_18798().toString());
        assertTrue(player.field_6037);
        class_1293 weakness = player.getStatusEffect(class_1294.field_5911);
        assertEquals(List.of(120, 1), List.of(weakness.getDuration(), weakness.getAmplifier()));
        class_1293 slowness = player.getStatusEffect(class_1294.field_5909);
        assertEquals(List.of(80, 1), List.of(slowness.getDuration(), slowness.getAmplifier()));
        // Six arrows appear, each owned by the boss with damage 4 and a height between 72 and 74.
        List<class_1667> arrows = Host.all(world, class_1667.class);
        assertEquals(6, arrows.size());
        for (class_1667 arrow : arrows) {
            assertSame(boss, arrow.method_24921());
            assertEquals(4.0, arrow.getDamage());
            assertTrue(arrow.method_23318() >= 72 && arrow.method_23318() <= 74);
        }

        // At 0.4 the second player is still launched to 1.05 but gets no weakness and no new
        // arrows, so those blows only fire on a lower roll than the launch.
        world.random = new class_5819(0) {
            @Override
            public float method_43057() {
                return 0.4f;
            }
        };
        class_3222 second = Host.join(server);
        assertTrue(boss.method_6121(second));
        assertEquals(1.05, second.method_18798().field_1351);
        assertNull(second.getStatusEffect(class_1294.field_5911));
        assertEquals(6, Host.all(world, class_1667.class).size());

        class_3222 untouched = Host.join(server);
        // An untagged GalroLia landing a hit adds no launch or effects, which is checked below on
        // the same player.
        assertTrue(spawn(world, 0.5, 64, 3.5).method_6121(untouched));
        untouched.method_5684(true);
        // After method_5684(true) the boss's hit returns false, and no launch, slowness or arrows
        // follow.
        assertFalse(boss.method_6121(untouched));
        assertEquals(0.0, untouched.method_18798().method_37268());
        assertNull(untouched.getStatusEffect(class_1294.field_5909));
        assertEquals(6, Host.all(world, class_1667.class).size());
    }

    @Test
    void theSlayerCallsTheBossDownToFightAndFall() {
        MinecraftServer server = Host.server(18);
        class_3222 creative = Host.join(server);
        creative.gameMode = class_1934.CREATIVE;
        // The creative player holds the Slayer in slot 5 and must get no chat or boss bar; the
        // owner's Slayer in slot 20 sits outside the first nine slots and still counts.
        creative.method_31548().method_5447(5, new class_1799(ModItems.GALROLIA_SLAYER));
        class_3222 owner = Host.join(server);
        owner.method_31548().method_5447(20, new class_1799(ModItems.GALROLIA_SLAYER));
        class_3218 world = server.method_30002();

        Host.tick(server, 1);
        assertTrue(owner.chat.containsAll(List.of("GalroLia has noticed the Slayer.", "It is coming in 60 seconds.")));
        assertTrue(creative.chat.isEmpty());
        // The warning says 60 seconds, 1200 ticks at 20 ticks per second; by tick 1001 the boss
        // already exists, high in the sky, unable to act and invulnerable.
        Host.tick(server, 1000);
        assertTrue(owner.chat.contains("LOOK UP."));
        GalroLiaEntity boss = (GalroLiaEntity) Host.tagged(world, "galrolia_boss").get(0);
        assertEquals("0.5 102.0 0.5", boss.method_19538().toString());
        assertTrue(boss.method_5752().contains("galrolia_sky_descent") && boss.isAiDisabled() && boss.isInvulnerable());
        assertTrue(boss.getStatusEffect(class_1294.field_5906) != null);
        assertEquals(1, owner.bossBars.size());
        assertTrue(creative.bossBars.isEmpty());

        // At tick 1201 the descent ends: 16 countdown lines were shown, the tag and both flags are
        // cleared, the boss takes the five attribute values below and targets the owner.
        Host.tick(server, 200);
        assertEquals(16, owner.actionBar.stream().filter(line -> line.startsWith("GalroLia arrives in ")).count());
        assertFalse(boss.method_5752().contains("galrolia_sky_descent") || boss.isAiDisabled() || boss.isInvulnerable());
        assertEquals(List.of(750.0, 20.0, 0.42, 140.0, 10.0), List.of(class_5134.field_23716, class_5134.field_23721,
                class_5134.field_23719, class_5134.field_23717, class_5134.field_23724).stream().map(a -> boss.method_5996(a).getValue()).toList());
        assertSame(owner, boss.getTarget());
        assertTrue(owner.chat.contains("GalroLia has arrived."));
        assertFalse(creative.chat.contains("GalroLia has arrived."));

        owner.method_5808(0.5, 100, 3.5, 0, 0);
        boolean blow = false;
        // With the owner moved within reach, up to 260 ticks pass until any blow shows: weakness,
        // an arrow in the world, or health below 20.
        for (int tick = 0; tick < 260 && !blow; tick++) {
            Host.tick(server, 1);
            blow = owner.getStatusEffect(class_1294.field_5911) != null || !Host.all(world, class_1667.class).isEmpty() || owner.method_6032() < 20.0f;
        }
        assertTrue(blow);

        // 375 of 750 health is half, so after a tick the owner's bar shows 0.5.
        boss.method_6033(375.0f);
        Host.tick(server, 1);
        assertEquals(0.5f, owner.bossBars.get(0).getPercent());
        // The lethal hit drops GALROLIA_HEART; every online player gets the fall and leave
        // messages and the tab removal packet, but only the owner is tagged galrolia_defeated and
        // loses the bar.
        boss.method_5643(new class_1282("player", owner), 1000.0f);
        Host.tick(server, 1);
        assertTrue(Host.all(world, class_1542.class).stream().anyMatch(item -> item.getStack().getItem() == ModItems.GALROLIA_HEART));
        for (class_3222 player : List.of(owner, creative)) {
            assertTrue(player.chat.containsAll(List.of("GalroLia has fallen.", "GalroLia left the game")));
            assertTrue(player.packets.contains(GalroLiaMod.REMOVE_GALROLIA_TAB_PACKET));
        }
        assertTrue(owner.method_5752().contains("galrolia_defeated"));
        assertFalse(creative.method_5752().contains("galrolia_defeated"));
        assertTrue(owner.bossBars.isEmpty());
    }

    @Test
    void theBossIsDiscardedWhenItsOwnerLeaves() {
        MinecraftServer server = Host.server(19);
        class_3222 owner = Host.join(server);
        owner.method_31548().method_5447(0, new class_1799(ModItems.GALROLIA_SLAYER));
        // 1001 ticks is the first tick at which the summoned boss exists, as in the Slayer test
        // above.
        Host.tick(server, 1001);
        class_1297 boss = Host.tagged(server.method_30002(), "galrolia_boss").get(0);
        owner.field_13987.method_14367(class_2561.method_43470("bye"));
        Host.tick(server, 1);
        assertTrue(boss.isRemoved());
    }

    @Test
    void bossMusicPlaysNearAnAwakeBoss() {
        MinecraftServer server = Host.server(20);
        class_3222 player = Host.join(server);
        class_3222.Sound music = new class_3222.Sound(class_7923.field_41172.getId(ModSounds.BOSS_FIGHT), class_3419.field_15250);
        // The boss starts with galrolia_sky_descent, and no music plays while that tag remains.
        GalroLiaEntity boss = spawn(server.method_30002(), 100.5, 64, 0.5, "galrolia_boss", "galrolia_sky_descent");

        Host.tick(server, 1);
        assertFalse(player.sounds.contains(music));
        boss.method_5752().remove("galrolia_sky_descent");
        Host.tick(server, 21);
        assertEquals(1, player.sounds.stream().filter(music::equals).count());
        // The first play lands within 21 ticks of the tag's removal; the second comes exactly on
        // tick 1407 after removal, neither earlier nor later.
        Host.tick(server, 1385);
        assertEquals(1, player.sounds.stream().filter(music::equals).count());
        Host.tick(server, 1);
        assertEquals(2, player.sounds.stream().filter(music::equals).count());

        // Moving the boss out to x 200.5 for 21 ticks and back plays the music a third time at
        // once, so leaving range resets the cycle instead of waiting out the interval.
        boss.method_5808(200.5, 64, 0.5, 0, 0);
        Host.tick(server, 21);
        boss.method_5808(100.5, 64, 0.5, 0, 0);
        Host.tick(server, 21);
        assertEquals(3, player.sounds.stream().filter(music::equals).count());
    }

    @Test
    void killedByGalroLiaThePlayerIsKickedAndKickedAgainOnReturn() {
        MinecraftServer server = Host.server(21);
        class_3218 world = server.method_30002();
        class_3222 victim = Host.join(server);
        class_3222 shot = Host.join(server);
        class_3222 other = Host.join(server);
        GalroLiaEntity mob = spawn(world, 5.5, 64, 0.5);
        class_1667 arrow = new class_1667(world, 0.5, 70, 0.5);
        // An arrow whose owner is the mob counts as a GalroLia kill just like a direct hit, while
        // damage from a player source does not.
        arrow.method_7432(mob);

        victim.method_5643(new class_1282("mob", mob), 100.0f);
        shot.method_5643(new class_1282("arrow", arrow), 100.0f);
        other.method_5643(new class_1282("player", victim), 100.0f);
        for (class_3222 player : List.of(victim, shot)) {
            assertEquals(List.of("It Found You"), player.chat);
            assertTrue(player.method_5752().contains("galrolia_found_you"));
        }
        assertFalse(other.method_5752().contains("galrolia_found_you"));

        // The kick comes on the 20th tick after the death, not the 19th, and takes both victim and
        // shot, leaving only other online.
        Host.tick(server, 19);
        assertTrue(server.method_3760().method_14571().contains(victim));
        Host.tick(server, 1);
        assertEquals(List.of(other), server.method_3760().method_14571());
        assertEquals("It Found You", victim.disconnectReason);

        // Clearing disconnectReason first proves that the second assertion sees a new kick; the
        // galrolia_found_you tag stays with the returning player, so it is kicked again 20 ticks
        // after rejoining.
        victim.disconnectReason = null;
        server.join(victim.method_7334().getName());
        Host.tick(server, 19);
        assertTrue(server.method_3760().method_14571().contains(victim));
        Host.tick(server, 1);
        assertEquals("It Found You", victim.disconnectReason);
    }
}
