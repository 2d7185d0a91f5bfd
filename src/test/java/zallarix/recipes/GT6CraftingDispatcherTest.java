/*
 * Checks on the shared example host that the crafting dispatcher crafts grids matching the
 * program's own CR recipes. Remainders come from ST.CONTAINERS before the item's own remainder.
 * Grids that only a host recipe matches are declined so the host falls through to that recipe.
 * Results come back with an empty enchantment list and the emptied tag removed.
 */
package zallarix.recipes;

import static org.junit.jupiter.api.Assertions.*;
import static zallarix.example.ExampleHost.*;

import java.util.Arrays;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zallarix.code.ItemStackContainer;
import zallarix.example.ExampleHost;
import zallarix.util.CR;
import zallarix.util.ST;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

class GT6CraftingDispatcherTest {
    static MinecraftServer sServer;

    @BeforeAll static void start() throws Exception { sServer = ExampleHost.start(); }

    static Optional<CraftingRecipe> find(ItemStack... aGrid) {
        // The host's first crafting recipe for a grid built from these stacks in slot order.
        return sServer.m_129894_().m_44015_(RecipeType.f_44107_, new CraftingContainer(aGrid), sServer.m_129783_());
    }

    @Test void craftsOwnRecipesDeclinesVanillaOnesAndLeavesRemainders() {
        // Slot 1 is empty; the same four stacks are passed again to find, which builds its own
        // grid.
        CraftingContainer tGrid = new CraftingContainer(new ItemStack(MORTAR), ItemStack.f_41583_, new ItemStack(CRUSHED), new ItemStack(WATER_BUCKET));
        CraftingRecipe tRecipe = find(new ItemStack(MORTAR), ItemStack.f_41583_, new ItemStack(CRUSHED), new ItemStack(WATER_BUCKET)).orElseThrow();
        assertInstanceOf(GT6CraftingDispatcher.class, tRecipe);
        ItemStack tResult = tRecipe.m_5874_(tGrid, sServer.m_129783_().m_9598_());
        assertEquals(2, tResult.m_41613_());
        assertSame(DUST, tResult.m_41720_());
        // The mortar's recorded container first, else the item's own remainder; a recorded empty container leaves nothing.
        assertEquals(Arrays.asList(MORTAR, null, null, BUCKET), tRecipe.m_7457_(tGrid).stream().map(ItemStack::m_41720_).toList());
        // Recording an empty container for the water bucket overrides its BUCKET remainder; the
        // map is shared and keeps this entry.
        ST.CONTAINERS.put(new ItemStackContainer(new ItemStack(WATER_BUCKET)), ItemStack.f_41583_);
        assertTrue(tRecipe.m_7457_(tGrid).get(3).m_41619_());

        CraftingContainer tIngots = new CraftingContainer(new ItemStack(INGOT), new ItemStack(INGOT));
        // Two ingots match only a host recipe, so the dispatcher declines and assembles empty,
        // leaving the host to find BLOCK.
        assertFalse(tRecipe.m_5818_(tIngots, sServer.m_129783_()));
        assertTrue(tRecipe.m_5874_(tIngots, sServer.m_129783_().m_9598_()).m_41619_());
        assertSame(BLOCK, find(new ItemStack(INGOT), new ItemStack(INGOT)).orElseThrow().m_5874_(tIngots, sServer.m_129783_().m_9598_()).m_41720_());
        assertTrue(find(new ItemStack(INGOT)).isEmpty());

        // The result's empty enchantment list is dropped, and with it the emptied tag.
        ItemStack tEnchanted = new ItemStack(INGOT);
        CompoundTag tTag = new CompoundTag();
        tTag.m_128365_("Enchantments", new ListTag());
        tEnchanted.m_41751_(tTag);
        Item tRod = new Item(new Item.Properties());
        // Added to CR while the host runs; the dispatcher assembles it without any reload.
        CR.add(new CR.Shapeless(tEnchanted, new ItemStack(tRod)));
        assertNull(tRecipe.m_5874_(new CraftingContainer(new ItemStack(tRod)), sServer.m_129783_().m_9598_()).m_41783_());
    }
}
