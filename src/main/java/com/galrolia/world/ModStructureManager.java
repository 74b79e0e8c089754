/*
 * On each server chunk load, records the chunk once per dimension in data saved with the world.
 * For overworld chunks seen for the first time, it may place a small ruin holding a chest of items
 * and a written book. The rarity roll, the spot and the ruin layout all come from one Random
 * seeded by the world seed and the chunk coordinates, so a given chunk always yields the same
 * result. Nothing happens until register is called.
 */
package com.galrolia.world;

import com.galrolia.item.CorruptedPortalManager;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

public class ModStructureManager {

    /**
     * Keys are "dimension:x:z", so equal coordinates in different dimensions count separately. Each
     * world saves its set with its own data, so a restart does not roll a chunk again.
     */
    private static class CheckedChunks extends class_18 {
        /**
         * Holds every chunk key seen in this world. Entries are only added, in onChunkLoad, and
         * never removed.
         */
        private final Set<String> keys = new HashSet<>();

        /**
         * Rebuilds the set from the "chunks" list of string entries that method_75 writes.
         */
        private static CheckedChunks read(class_2487 nbt) {
            CheckedChunks checked = new CheckedChunks();
            class_2499 list = nbt.method_10554("chunks", 8);
            for (int i = 0; i < list.size(); i++) {
                checked.keys.add(list.method_10608(i));
            }
            return checked;
        }

        /**
         * Writes every key as a string tag into one list under "chunks", the same name read back
         * in read.
         */
        @Override
        public class_2487 method_75(class_2487 nbt) {
            class_2499 list = new class_2499();
            for (String key : keys) {
                list.add(class_2519.method_23256(key));
            }
            nbt.method_10566("chunks", list);
            return nbt;
        }
    }

    public static void register() {
        ServerChunkEvents.CHUNK_LOAD.register(ModStructureManager::onChunkLoad);
    }

    private static void onChunkLoad(class_3218 world, class_2818 chunk) {
        class_1923 chunkPos = chunk.method_12004();

        // For example, chunk (3, -7) in a dimension whose id is minecraft:overworld gives the key
        // "minecraft:overworld:3:-7".
        String key = world.method_27983().method_29177() + ":" + chunkPos.field_9181 + ":" + chunkPos.field_9180;
        // Fetches this world's set stored under galrolia_checked_chunks, using read for saved data
        // or the constructor for a new one.
        CheckedChunks checked = world.method_17983().method_17924(CheckedChunks::read, CheckedChunks::new, "galrolia_checked_chunks");
        if (checked.keys.contains(key)) return;
        // The key is recorded before generation is tried, so a chunk whose roll fails or whose
        // spot is rejected is never tried again.
        checked.keys.add(key);
        checked.method_80();

        if (world.method_27983().equals(class_1937.field_25179)) {
            tryGenerateOverworldLoreStructure(world, chunkPos);
        }

        if (world.method_27983().equals(CorruptedPortalManager.CORRUPTED_REALM_KEY)) {
        }
    }

    private static void tryGenerateOverworldLoreStructure(class_3218 world, class_1923 chunkPos) {
        // Each coordinate is multiplied as a long before the XOR, so the seed differs per chunk
        // but is fixed for a given world seed. Chunk (0, 0) gets the world seed itself.
        long seed = world.method_8412()
                ^ (chunkPos.field_9181 * 341873128712L)
                ^ (chunkPos.field_9180 * 132897987541L);

        // The same Random feeds the rarity roll, the position and then the ruin layout, so
        // reordering any draw changes what existing seeds produce. nextInt(45) lets about one new
        // chunk in 45 through.
        Random random = new Random(seed);

        // Lower number = more common, higher number = more rare
        if (random.nextInt(45) != 0) return;

        // 4 + nextInt(8) gives offsets 4 to 11 from the value method_8326 returns. The ruin
        // reaches 2 blocks to either side, so its footprint spans offsets 2 to 13.
        int x = chunkPos.method_8326() + 4 + random.nextInt(8);
        int z = chunkPos.method_8328() + 4 + random.nextInt(8);
        // y is the height that the world's heightmap gives for column (x, z).
        int y = world.method_8624(class_2902.class_2903.field_13202, x, z);

        class_2338 basePos = new class_2338(x, y, z);

        // A rejected spot is dropped, not retried elsewhere in the chunk.
        if (!isGoodPlace(world, basePos)) return;

        generateAbandonedNoteRuin(world, basePos, random);
    }

    /**
     * Returns false if the base block is class_2246.field_10382, if the base holds any fluid, or
     * if the block directly below reports method_26215. Otherwise the ruin may be placed.
     */
    private static boolean isGoodPlace(class_3218 world, class_2338 basePos) {
        class_2338 ground = basePos.method_10074();

        if (world.method_8320(basePos).method_27852(class_2246.field_10382)) return false;

        if (!world.method_8316(basePos).method_15769()) return false;

        if (world.method_8320(ground).method_26215()) return false;

        return true;
    }

    /**
     * Places blocks without checking what they replace. The floor sits one layer below basePos,
     * and the chest sits at basePos itself.
     */
    private static void generateAbandonedNoteRuin(class_3218 world, class_2338 basePos, Random random) {
        // Floor ruin
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                class_2338 pos = basePos.method_10069(x, -1, z);

                // Each of the 25 floor cells is filled with a chance of 75 in 100, split evenly
                // between two block types, so about 19 cells get a block and the rest keep what
                // was there.
                if (random.nextInt(100) < 75) {
                    if (random.nextBoolean()) {
                        world.method_8501(pos, class_2246.field_10445.method_9564());
                    } else {
                        world.method_8501(pos, class_2246.field_9989.method_9564());
                    }
                }
            }
        }

        // Broken pillars
        buildBrokenPillar(world, basePos.method_10069(-2, 0, -2), 1 + random.nextInt(3));
        // Each corner pillar takes a height of 1 to 3, drawn in this order after the floor.
        buildBrokenPillar(world, basePos.method_10069(2, 0, -2), 1 + random.nextInt(3));
        buildBrokenPillar(world, basePos.method_10069(-2, 0, 2), 1 + random.nextInt(3));
        buildBrokenPillar(world, basePos.method_10069(2, 0, 2), 1 + random.nextInt(3));

        // Scattered blocks
        world.method_8501(basePos.method_10069(-1, 0, 2), class_2246.field_10445.method_9564());
        world.method_8501(basePos.method_10069(1, 0, -2), class_2246.field_9989.method_9564());

        // Chest
        world.method_8501(basePos, class_2246.field_10034.method_9564());

        // The block entity is looked up after placement. If the placed block did not yield a
        // class_2595, the chest is left empty.
        class_2586 blockEntity = world.method_8321(basePos);

        if (blockEntity instanceof class_2595 chest) {
            chest.method_5447(0, createLoreBook());
            chest.method_5447(1, new class_1799(class_1802.field_8674));
            // Slot 2 gets 3 to 7 items and slot 3 gets 1 or 2. Slots 0, 1 and 4 hold fixed
            // contents.
            chest.method_5447(2, new class_1799(class_1802.field_8407, 3 + random.nextInt(5)));
            chest.method_5447(3, new class_1799(class_1802.field_8153, 1 + random.nextInt(2)));
            chest.method_5447(4, new class_1799(class_1802.field_8794, 1));
        }
    }

    /**
     * Stacks height blocks upward from startPos, alternating two types and starting with
     * field_10445 at y 0. For example, height 3 gives field_10445, field_9989, field_10445.
     */
    private static void buildBrokenPillar(class_3218 world, class_2338 startPos, int height) {
        for (int y = 0; y < height; y++) {
            class_2338 pos = startPos.method_10086(y);

            if (y % 2 == 0) {
                world.method_8501(pos, class_2246.field_10445.method_9564());
            } else {
                world.method_8501(pos, class_2246.field_9989.method_9564());
            }
        }
    }

    private static class_1799 createLoreBook() {
        class_1799 book = new class_1799(class_1802.field_8360);
        // Title, author and pages are written into the compound that method_7948 returns.
        class_2487 nbt = book.method_7948();

        nbt.method_10582("title", "The First Note");
        nbt.method_10582("author", "Unknown");

        class_2499 pages = new class_2499();

        String page1 =
                "The First Note\n\n" +
                        "We found the frame before we found the thing watching it.\n\n" +
                        "The stones were ordinary, but the silence around them was not.";

        String page2 =
                "I heard it after midnight.\n\n" +
                        "Not a voice. Not footsteps.\n\n" +
                        "Something between both.";

        String page3 =
                "If the gate opens, do not enter without a blade.\n\n" +
                        "The Corrupted Realm remembers every living soul that crosses it.";

        // Each page is wrapped as literal text and serialized by
        // class_2561.class_2562.method_10867 before being stored as a string tag, so pages hold
        // serialized text rather than raw strings.
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page1))));
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page2))));
        pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(page3))));

        nbt.method_10566("pages", pages);

        return book;
    }
}
