/*
 * Runs the mod end to end as a host would. The static fields register the example items when the
 * class loads. start queues the mod's own content in GT_API.DEFERRED_ITEM_INIT, loads the mod and
 * starts a server on its packs. cook and craft then ask that server's recipe look-up, and name
 * prints each answer. main drives them in order, and at the end captures one crafting recipe and
 * adds one smelting recipe after start to show what changes once the server runs.
 */
package zallarix.example;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import zallarix.GT_API;
import zallarix.code.ItemStackContainer;
import zallarix.data.CS;
import zallarix.item.IItemSmeltingExperience;
import zallarix.oredict.OreDictManager;
import zallarix.recipes.FurnaceRecipes;
import zallarix.recipes.RecipeCapture;
import zallarix.util.CR;
import zallarix.util.ST;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the host: registers a few items, loads the mod as Forge does, starts a server on the mod's
 * data pack and example/datapack (vanilla recipes), then smelts and crafts through the host's recipe
 * look-up. The mod's own content comes in through its deferred item init.
 */
public final class ExampleHost {
    /**
     * Static fields are set in textual order, so BUCKET exists before WATER_BUCKET's properties
     * take it; every item is registered when the class loads, before start runs.
     */
    public static final Item
        ORE = item("copper_ore", new Item.Properties()), DUST = item("copper_dust", new Item.Properties()), CRUSHED = item("crushed_copper", new Item.Properties()),
        INGOT = item("copper_ingot", new Item.Properties()), BLOCK = item("copper_block", new Item.Properties()), MORTAR = item("mortar", new Item.Properties()),
        BUCKET = item("bucket", new Item.Properties()), WATER_BUCKET = item("water_bucket", new Item.Properties().m_41495_(BUCKET)),
        PURIFIED = item("purified_copper", new Item.Properties()), RUBY_ORE = item("ruby_ore", new Item.Properties()), RUBY = register("ruby", new Gem()),
        RAW_MEAT = item("raw_meat", new Item.Properties().m_41489_(new FoodProperties.Builder().m_38767_())), COOKED_MEAT = item("cooked_meat", new Item.Properties().m_41489_(new FoodProperties.Builder().m_38767_()));

    /** a gem that gives 0.7 experience whatever the smelting table says. */
    static final class Gem extends Item implements IItemSmeltingExperience {
        Gem() { super(new Item.Properties()); }

        /**
         * Ignores the stack and always answers 0.7, which is not -1, so by the interface's rule
         * the smelting table's value is never used for this item.
         */
        @Override public float getSmeltingExperience(ItemStack aStack) { return 0.7F; }
    }

    private static Item item(String aName, Item.Properties aProperties) { return register(aName, new Item(aProperties)); }

    /**
     * Every item gets an id in the "example" namespace of BuiltInRegistries.f_257033_, the same
     * registry name reads ids from, so printed names look like "1 example:copper_ore".
     */
    private static Item register(String aName, Item aItem) { return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("example", aName), aItem); }

    /** loads the mod with the example's content and starts a server; @return the running server. */
    public static MinecraftServer start() throws Exception {
        // The lambda only queues work: GT_API runs the list once at common setup, so it is added
        // before ModLoader.load, and the calls inside it run then, not here.
        GT_API.DEFERRED_ITEM_INIT.add(() -> {
            OreDictManager.INSTANCE.registerOre("oreCopper", new ItemStack(ORE));
            OreDictManager.INSTANCE.registerOre("dustCopper", new ItemStack(DUST));
            OreDictManager.INSTANCE.registerOre("crushedCopper", new ItemStack(CRUSHED));
            OreDictManager.INSTANCE.registerOre("ingotCopper", new ItemStack(INGOT));
            // Purified copper was crushed copper with another metadata: the wildcard key takes both.
            CS.Flattened.family(CRUSHED, PURIFIED);
            // The crushed input uses metadata 32767, the wildcard the family comment above relies
            // on, so purified copper reaches this same entry.
            FurnaceRecipes.smelting().func_151394_a(ST.make(CRUSHED, 1, 32767), new ItemStack(INGOT), 0.7F);
            // The table gives 0.1 experience, but RUBY is a Gem, which reports 0.7 on its own.
            FurnaceRecipes.smelting().func_151394_a(new ItemStack(RUBY_ORE), new ItemStack(RUBY), 0.1F);
            // Washing crushed ore with a mortar: the mortar stays, the bucket is left empty.
            ST.CONTAINERS.put(new ItemStackContainer(new ItemStack(MORTAR)), new ItemStack(MORTAR));
            // Shapeless takes its three inputs in any slots, so the empty fourth slot in main's
            // washing grid does not stop the match.
            CR.add(new CR.Shapeless(new ItemStack(DUST, 2), new ItemStack(MORTAR), new ItemStack(CRUSHED), new ItemStack(WATER_BUCKET)));
        });
        // The mod's packs are copied into a new list so the example pack can be appended after
        // them.
        List<Path> tPacks = new ArrayList<>(ModLoader.load());
        tPacks.add(Path.of("example", "datapack"));
        MinecraftServer rServer = new MinecraftServer();
        rServer.start(tPacks);
        return rServer;
    }

    /** puts aInput into a furnace, smoker or blast furnace; @return what the first matching recipe gives and its experience, by that recipe. */
    public static <T extends AbstractCookingRecipe> String cook(MinecraftServer aServer, RecipeType<T> aType, Item aInput) {
        SimpleContainer tSlot = new SimpleContainer(new ItemStack(aInput));
        // Looks up a recipe of aType for a one-slot container holding a single item of aInput.
        Optional<T> tRecipe = aServer.m_129894_().m_44015_(aType, tSlot, aServer.m_129783_());
        // With no recipe the line reads, e.g., "1 example:ruby_ore -> nothing".
        if (tRecipe.isEmpty()) return name(new ItemStack(aInput)) + " -> nothing";
        // Output, experience and id all come from the recipe found, so a recipe the mod supplies
        // reports its own answer rather than a table value.
        return name(new ItemStack(aInput)) + " -> " + name(tRecipe.get().m_5874_(tSlot, aServer.m_129783_().m_9598_())) + ", xp " + tRecipe.get().m_43750_() + " (" + tRecipe.get().m_6423_() + ")";
    }

    /** puts the stacks into a crafting grid; @return the result, the remainders, and the recipe that made them. */
    public static String craft(MinecraftServer aServer, ItemStack... aGrid) {
        CraftingContainer tGrid = new CraftingContainer(aGrid);
        Optional<CraftingRecipe> tRecipe = aServer.m_129894_().m_44015_(RecipeType.f_44107_, tGrid, aServer.m_129783_());
        if (tRecipe.isEmpty()) return "nothing";
        // Remainders are named slot by slot, with "empty" for slots that leave nothing; by the
        // CONTAINERS entry in start, the mortar's slot leaves "1 example:mortar".
        List<String> tRemaining = tRecipe.get().m_7457_(tGrid).stream().map(ExampleHost::name).toList();
        return name(tRecipe.get().m_5874_(tGrid, aServer.m_129783_().m_9598_())) + ", leaves " + tRemaining + " (" + tRecipe.get().m_6423_() + ")";
    }

    /**
     * Empty stacks print "empty"; others print the count then the registry id, e.g. two copper
     * dust as "2 example:copper_dust".
     */
    public static String name(ItemStack aStack) { return aStack.m_41619_() ? "empty" : aStack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(aStack.m_41720_()); }

    public static void main(String[] aArgs) throws Exception {
        MinecraftServer tServer = start();
        // PURIFIED has no smelting entry of its own, so its line shows whether the wildcard entry
        // for crushed copper reaches it.
        for (Item tInput : new Item[] {ORE, DUST, CRUSHED, PURIFIED, RUBY_ORE, RAW_MEAT}) System.out.println("furnace:       " + cook(tServer, RecipeType.f_44108_, tInput));
        for (Item tInput : new Item[] {RAW_MEAT, DUST}) System.out.println("smoker:        " + cook(tServer, RecipeType.f_44110_, tInput));
        for (Item tInput : new Item[] {CRUSHED, DUST, RAW_MEAT}) System.out.println("blast furnace: " + cook(tServer, RecipeType.f_44109_, tInput));
        // Only recipes FurnaceRecipes.dispatcher accepts and that have an ingredient are shown;
        // the emptiness check must come first because the first ingredient is read.
        for (AbstractCookingRecipe tRecipe : tServer.m_129894_().m_44013_(RecipeType.f_44108_)) if (FurnaceRecipes.dispatcher(tRecipe) && !tRecipe.m_7527_().isEmpty())
            System.out.println("recipe book:   " + tRecipe.m_6423_() + " shows " + Arrays.stream(tRecipe.m_7527_().get(0).m_43908_()).map(ExampleHost::name).toList());
        System.out.println("crafting:      " + craft(tServer, new ItemStack(MORTAR), new ItemStack(CRUSHED), new ItemStack(WATER_BUCKET), ItemStack.f_41583_));
        System.out.println("crafting:      " + craft(tServer, new ItemStack(INGOT), new ItemStack(INGOT)));
        // These counts are printed again at the end, so the difference shows what the late
        // smelting change sent to players.
        System.out.println("players got " + tServer.m_6846_().mReceived.size() + " recipes, sent " + tServer.m_6846_().mResends + " time(s)");
        // Inside the capture, CR.add offers the recipe to RecipeCapture first; when it is taken,
        // add returns false and RECIPES stays as it was, so the three-ingot craft on the next line
        // runs without the block recipe.
        RecipeCapture.Captured tCaptured = RecipeCapture.capture(() -> CR.add(new CR.Shapeless(new ItemStack(BLOCK), new ItemStack(INGOT), new ItemStack(INGOT), new ItemStack(INGOT))));
        System.out.println("captured:      " + tCaptured.mCrafting.size() + " crafting recipe, so 3 ingots craft " + craft(tServer, new ItemStack(INGOT), new ItemStack(INGOT), new ItemStack(INGOT)));
        System.out.println("later, copper dust smelts to 2 ingots");
        // This change comes after deferred init is done and the server has started, so by GT_API's
        // flag rule it is one that gets published.
        FurnaceRecipes.smelting().func_151394_a(new ItemStack(DUST), new ItemStack(INGOT, 2), 0.7F);
        System.out.println("furnace:       " + cook(tServer, RecipeType.f_44108_, DUST));
        System.out.println("players got " + tServer.m_6846_().mReceived.size() + " recipes, sent " + tServer.m_6846_().mResends + " time(s)");
    }
}
