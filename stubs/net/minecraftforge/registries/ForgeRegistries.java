// Stand-in for the host (Forge 1.20.1): the registry of recipe serializers, with the host's own.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SimpleCookingSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;

public class ForgeRegistries {
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new IForgeRegistry<>() {
        private final Registry<RecipeSerializer<?>> mSerializers = new Registry<>();

        @Override public void register(ResourceLocation aKey, RecipeSerializer<?> aValue) { Registry.m_122965_(mSerializers, aKey, aValue); }

        @Override public RecipeSerializer<?> getValue(ResourceLocation aKey) { return mSerializers.m_7745_(aKey); }

        @Override public ResourceLocation getKey(RecipeSerializer<?> aValue) { return mSerializers.m_7981_(aValue); }
    };

    static {
        // Only these four of the game's recipe serializers are registered; shaped crafting,
        // campfire, stonecutting and smithing ones are absent.
        RECIPE_SERIALIZERS.register(new ResourceLocation("smelting"), new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
        RECIPE_SERIALIZERS.register(new ResourceLocation("smoking"), new SimpleCookingSerializer<>(SmokingRecipe::new, 100));
        RECIPE_SERIALIZERS.register(new ResourceLocation("blasting"), new SimpleCookingSerializer<>(BlastingRecipe::new, 100));
        RECIPE_SERIALIZERS.register(new ResourceLocation("crafting_shapeless"), new ShapelessRecipe.Serializer());
    }
}
