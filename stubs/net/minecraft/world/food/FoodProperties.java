// Stand-in for the host (Minecraft 1.20.1): what makes an item food.
package net.minecraft.world.food;

public class FoodProperties {
    public static class Builder {
        /**
         * Builds an empty FoodProperties; the real builder carries over nutrition, saturation and
         * effects.
         */
        public FoodProperties m_38767_() { return new FoodProperties(); }
    }
}
