// Stand-in for the host (Minecraft 1.20.1): JSON reading helpers.
package net.minecraft.util;

import com.google.gson.JsonObject;

public class GsonHelper {
    /** the float member aKey, or aDefault when there is none. */
    public static float m_13820_(JsonObject aJSON, String aKey, float aDefault) {
        // A member that is not a number makes Gson throw here; the real helper throws
        // JsonSyntaxException.
        return aJSON.has(aKey) ? aJSON.get(aKey).getAsFloat() : aDefault;
    }
}
