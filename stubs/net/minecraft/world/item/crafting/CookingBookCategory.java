// Stand-in for the host (Minecraft 1.20.1): the recipe book tabs of cooking recipes.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD, BLOCKS, MISC
}
