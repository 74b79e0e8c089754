/*
 * Checks that the recipes written in the starting journal match the shaped recipe files the mod
 * ships. A test server and one joined player produce the journal, and the text of its fourth and
 * sixth pages is read from each page's JSON. page() and recipe() turn their sources into one
 * shared line format: rows as spaced letters, one "X = namespace:path" line per key, then "makes"
 * and the result id. The two lists are compared in order, so the key lines on a page must follow
 * the key order of the JSON file.
 */
package com.galrolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.galrolia.item.ModItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class RecipesTest {
    /** A recipe file, read as its page in the journal would write it: its rows, then "X = item id" for each key. */
    private static List<String> recipe(String file) throws IOException {
        JsonObject json;
        // The file is read from the test classpath. A missing file leaves in null and fails at
        // readAllBytes.
        try (InputStream in = RecipesTest.class.getClassLoader().getResourceAsStream("data/galrolia/recipes/" + file)) {
            json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertEquals("minecraft:crafting_shaped", json.get("type").getAsString());
        List<String> lines = new ArrayList<>();
        // Each row is split into single characters and joined again with spaces, so "RAR" becomes
        // "R A R", the form the journal prints.
        json.getAsJsonArray("pattern").forEach(row -> lines.add(String.join(" ", row.getAsString().split(""))));
        json.getAsJsonObject("key").entrySet().forEach(key ->
                lines.add(key.getKey() + " = " + key.getValue().getAsJsonObject().get("item").getAsString()));
        lines.add("makes " + json.getAsJsonObject("result").get("item").getAsString());
        return lines;
    }

    /** A page of the journal, with each named item turned into its id. */
    private static List<String> page(String text, class_1792 result) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            // Only rows of exactly three capital letters are kept, so any recipe compared here
            // needs three-wide rows of letters. Lines of prose fall through both branches and are
            // dropped.
            if (line.matches("[A-Z] [A-Z] [A-Z]")) {
                lines.add(line);
            } else if (line.matches("[A-Z] = .+")) {
                // substring(4) drops the "X = " prefix, so "Dark Essence" becomes the path
                // "dark_essence". The prefix is then put back unchanged by substring(0, 4).
                String path = line.substring(4).toLowerCase().replace(' ', '_');
                // A path the lookup gives null for under galrolia is taken to be a minecraft item.
                // Example: "Ruby" becomes "galrolia:ruby" only if that id resolves.
                String namespace = class_7923.field_41178.get(new class_2960("galrolia", path)) != null ? "galrolia" : "minecraft";
                lines.add(line.substring(0, 4) + namespace + ":" + path);
            }
        }
        lines.add("makes " + class_7923.field_41178.getId(result));
        return lines;
    }

    @Test
    void theJournalsRecipesAreTheOnesThatShip() throws IOException {
        MinecraftServer server = Host.server(30);
        class_3222 player = Host.join(server);
        Host.tick(server, 1);
        // One tick after joining, the journal is in slot 0. Indexes 3 and 5 are its fourth and
        // sixth pages, each a JSON object with a "text" field.
        class_2499 pages = (class_2499) player.method_31548().method_5438(0).getNbt().get("pages");
        String catalyst = JsonParser.parseString(pages.get(3).toString()).getAsJsonObject().get("text").getAsString();
        String slayer = JsonParser.parseString(pages.get(5).toString()).getAsJsonObject().get("text").getAsString();

        assertEquals(page(catalyst, ModItems.UNKNOWN_CATALYST), recipe("unknown_catalyst.json"));
        assertEquals(page(slayer, ModItems.GALROLIA_SLAYER), recipe("galrolia_slayer.json"));
        // Pins the id that page() prints for the slayer through getId, so it can equal the result
        // id in the JSON.
        assertSame(ModItems.GALROLIA_SLAYER, class_7923.field_41178.get(new class_2960("galrolia", "galrolia_slayer")));
    }
}
