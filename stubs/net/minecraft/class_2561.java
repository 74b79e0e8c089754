package net.minecraft;

import com.google.gson.JsonObject;
import com.mojang.brigadier.Message;

/** Stand-in for Minecraft 1.20.1's Text (class_2561): a literal text. */
public interface class_2561 extends Message {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** Stand-in for Text.Serializer: writes a text as the game's JSON form. */
    class class_2562 {
        public static String method_10867(class_2561 text) {
            JsonObject json = new JsonObject();
            json.addProperty("text", text.getString());
            return json.toString();
        }
    }
}
