package zallarix.recipes;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A crafting recipe as the crafting dispatcher sees it.
 */
public interface ICraftingRecipeGT {
    /** @return whether the grid fits this recipe. */
    boolean matches(CraftingContainer aGrid, Level aLevel);

    /** @return a new result for the grid. */
    ItemStack getCraftingResult(CraftingContainer aGrid);
}
