package zallarix.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import zallarix.GT_API;
import zallarix.code.ItemStackContainer;
import zallarix.code.ItemStackMap;
import zallarix.data.CS;
import zallarix.data.OP;
import zallarix.data.RM;
import zallarix.data.TD;
import zallarix.item.IItemSmeltingExperience;
import zallarix.oredict.OreDictItemData;
import zallarix.oredict.OreDictManager;
import zallarix.oredict.OreDictPrefix;
import zallarix.util.OM;
import zallarix.util.ST;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackLinkedSet;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.DifferenceIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * This is the Smelting List.
 * Please add all your GT Smelting Recipes here.
 */
public class FurnaceRecipes {
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();

    /**
     * Each value has one FurnaceRecipes instance; SMOKING and BLASTING fall back to SMELTING for
     * results and experience.
     */
    public static enum Channel {
        SMELTING, SMOKING, BLASTING
    }

    private static final FurnaceRecipes SMOKING = new FurnaceRecipes(Channel.SMOKING);
    private static final FurnaceRecipes BLASTING = new FurnaceRecipes(Channel.BLASTING);

    private final Channel mChannel;
    /** conditional removals as input/output pairs. */
    private final List<Map.Entry<ItemStack, ItemStack>> mConditionalRemovals = new ArrayList<>();
    /** experience values carried by Dispatches of this channel. */
    private final Set<Float> mKnownXP = ConcurrentHashMap.newKeySet();
    /**
     * Experience values engineXP has already logged, so each is reported only once.
     */
    private final Set<Float> mWarnedXP = ConcurrentHashMap.newKeySet();

    private FurnaceRecipes() { mChannel = Channel.SMELTING; }

    private FurnaceRecipes(Channel aChannel) { mChannel = aChannel; }

    /** the FurnaceRecipes instance of the SMOKING channel. */
    public static FurnaceRecipes smoking() { return SMOKING; }

    /**
     * the FurnaceRecipes instance of the BLASTING channel.
     */
    public static FurnaceRecipes blasting() { return BLASTING; }

    /** @return the cooking channel this instance owns. */
    public Channel channel() { return mChannel; }

    /** guards the furnace state of all channels. */
    private static final ReentrantLock STATE_LOCK = new ReentrantLock();
    /** nesting depth of furnace mutations. */
    private static int sChangeDepth;
    private static boolean sDirty, sRefreshing;

    /**
     * Begins one furnace mutation transaction and acquires the state lock.
     * Pair every begin/end in try/finally.
     */
    public static void beginChange() {
        AutoNames.ensureInitialized();
        // The lock is reentrant and held for the whole transaction; sChangeDepth counts how many
        // begins the current owner has nested.
        STATE_LOCK.lock();
        sChangeDepth++;
    }

    /**
     * Ends the current furnace mutation transaction and publishes its change when no mutation is left open.
     */
    public static void endChange() {
        boolean tPublish = false;
        try {
            // An end without a matching begin resets the depth to zero and throws.
            if (--sChangeDepth < 0) {
                sChangeDepth = 0;
                throw new IllegalStateException("Furnace mutation transaction violated");
            }
            tPublish = sChangeDepth == 0;
        } finally {
            STATE_LOCK.unlock();
        }
        // Publishes after the lock is released, and only when the outermost transaction closes.
        // Nested begin/end pairs, such as blacklist inside remove, never publish on their own.
        if (tPublish) publishChange();
    }

    /** Marks that the furnace state changed; called inside mutation transactions. */
    private static void changed() {
        sDirty = true;
    }

    /**
     * Refreshes the server's datapack recipes and resends them to players once the furnace state changed.
     * Does nothing before deferred item init is done, while it runs, or without a running server; runs on the server thread.
     */
    private static void publishChange() {
        // Returning here keeps sDirty set, so the next change that publishes also carries this
        // one.
        if (!GT_API.sDeferredItemInitDone || GT_API.sDeferredItemInitRunning) return;
        MinecraftServer tServer = ServerLifecycleHooks.getCurrentServer();
        if (tServer == null || tServer.m_129783_() == null) return;
        // Otherwise the work is handed to the server's executor and this call returns at once.
        if (!tServer.m_18695_()) {
            tServer.execute(FurnaceRecipes::publishChange);
            return;
        }
        boolean tAgain;
        do {
            STATE_LOCK.lock();
            try {
                // Return with sDirty still set when nothing changed, a refresh is already running
                // (its loop sees the new flag and repeats) or a transaction is still open (its
                // outermost endChange publishes).
                if (!sDirty || sRefreshing || sChangeDepth != 0) return;
                // Cleared before the refresh, so any change made while it runs sets the flag again
                // and the loop goes round once more.
                sDirty = false;
                sRefreshing = true;
            } finally {
                STATE_LOCK.unlock();
            }

            // Repeat if another change arrived during the refresh.
            try {
                // Runs without the state lock, so other threads can keep mutating; those mutations
                // set sDirty again and trigger another pass.
                GT_API.removeDatapackRecipes(tServer, Set.of());
                tServer.m_6846_().m_11315_();
            } finally {
                // Run in finally so sRefreshing is cleared even if the refresh throws; otherwise
                // every later publish would return at the check above.
                STATE_LOCK.lock();
                try {
                    sRefreshing = false;
                    tAgain = sDirty;
                } finally {
                    STATE_LOCK.unlock();
                }
            }
        } while (tAgain);
    }

    /**
     * Checks if an Item should have it's Smelting Result blacklisted.
     * @param aInput a Valid ItemStack.
     * @return true if it should NOT be auto-smelted.
     */
    public boolean blacklisted(ItemStack aInput) {
        AutoNames.ensureInitialized();
        STATE_LOCK.lock();
        try {
            for (ItemStack tInput : mBlacklist) if (ST.equal(aInput, tInput, true)) return true;
            return false;
        } finally {
            STATE_LOCK.unlock();
        }
    }

    /** whole-key equality: same Item identity and metadata; NBT may vary. */
    private static boolean sameKey(ItemStack aFirst, ItemStack aSecond) {
        // Raw metadata comparison: a metadata 32767 key and a metadata 3 key of the same item are
        // different keys.
        return ST.item(aFirst) == ST.item(aSecond) && ST.meta(aFirst) == ST.meta(aSecond);
    }

    private final List<ItemStack> mBlacklist = new ArrayList<>();

    /**
     * Blacklists an Input so it gets no smelting result.
     */
    public void blacklist(ItemStack aInput) { beginChange(); try {
        if (ST.invalid(aInput)) return;
        // A key with the same item and metadata is already there, so nothing changes and nothing
        // is published.
        for (ItemStack tKey : mBlacklist) if (sameKey(aInput, tKey)) return;
        mBlacklist.add(ST.copy(aInput));
        changed();
    } finally { endChange(); } }

    /**
     * SMELTING drops every entry ST.equal matches for this input; other channels drop only the
     * entry with the same item and metadata.
     */
    private void unblacklist(ItemStack aInput) { mBlacklist.removeIf(tInput -> mChannel == Channel.SMELTING ? ST.equal(aInput, tInput, true) : sameKey(aInput, tInput)); }

    /**
     * Removes any Recipe for this Input, also blacklists this Input from ever getting one.
     * The Blacklist can be removed by simply adding a new Recipe Entry.
     */
    public boolean remove(ItemStack aInput) { beginChange(); try {
        // Outside SMELTING, the output of the removed recipe also loses its experience entry.
        ItemStack tOwnOutput = CS.NI;
        if (mChannel != Channel.SMELTING) for (Map.Entry<ItemStack, ItemStack> tEntry : mSmeltingList.entrySet()) if (sameKey(aInput, tEntry.getKey())) { tOwnOutput = tEntry.getValue(); break; }
        // Every experience entry with that output's item and metadata goes.
        if (ST.valid(tOwnOutput)) { ItemStack tRemovedOutput = tOwnOutput; mExperienceList.entrySet().removeIf(tEntry -> sameKey(tRemovedOutput, tEntry.getKey())); }
        boolean rRemoved = mSmeltingList.entrySet().removeIf(tEntry -> (mChannel == Channel.SMELTING ? ST.equal(aInput, tEntry.getKey(), true) : sameKey(aInput, tEntry.getKey())));
        // The input is blacklisted even when no recipe was removed; the nested transaction does
        // not publish on its own.
        blacklist(aInput);
        if (rRemoved) changed();
        return rRemoved;
    } finally { endChange(); } }

    /**
     * Removes a Recipe for this Input IF it also produces this Output as result.
     * On SMELTING the removal is remembered as conditional; other channels remove and blacklist the Input.
     */
    public boolean remove(ItemStack aInput, ItemStack aOutput) { beginChange(); try {
        if (mChannel == Channel.SMELTING) {
            boolean rRemoved = mSmeltingList.entrySet().removeIf(tEntry -> {
                if (ST.equal(aInput, tEntry.getKey(), true) && ST.equal(aOutput, tEntry.getValue(), true)) {
                    // Remembered so that imported vanilla recipes with this pair stay removed.
                    mConditionalRemovals.add(new AbstractMap.SimpleImmutableEntry<>(ST.copy(tEntry.getKey()), ST.copy(tEntry.getValue())));
                    return true;
                }
                return false;
            });
            // Remembered as well when the table does not hold the pair yet, so a later vanilla import keeps it out too.
            boolean tRecorded = !rRemoved && !conditionallyRemoved(aInput, aOutput) && mConditionalRemovals.add(new AbstractMap.SimpleImmutableEntry<>(ST.copy(aInput), ST.copy(aOutput)));
            if (rRemoved || tRecorded) changed();
            return rRemoved;
        }

        // Compares against the full result, inherited ones included, so removing an inherited pair
        // blacklists the input on this channel and blocks the inheritance.
        if (!ST.equal(aOutput, getSmeltingResult(aInput), true)) return false;
        return remove(aInput);
    } finally { endChange(); } }

    private boolean conditionallyRemoved(ItemStack aInput, ItemStack aOutput) { return conditionallyRemoved(aInput, aOutput, mConditionalRemovals); }

    private static boolean conditionallyRemoved(ItemStack aInput, ItemStack aOutput, List<Map.Entry<ItemStack, ItemStack>> aRemoved) {
        for (Map.Entry<ItemStack, ItemStack> tPair : aRemoved) if (ST.equal(aInput, tPair.getKey(), true) && ST.equal(aOutput, tPair.getValue(), true)) return true;
        return false;
    }

    /** adds the input of every conditional removal matching this input/output pair to aKeys. */
    private void conditionalKeys(ItemStack aInput, ItemStack aOutput, List<ItemStack> aKeys) {
        AutoNames.ensureInitialized();
        STATE_LOCK.lock();
        try {
            for (Map.Entry<ItemStack, ItemStack> tPair : mConditionalRemovals)
                if (ST.equal(aInput, tPair.getKey(), true) && ST.equal(aOutput, tPair.getValue(), true))
                    aKeys.add(ST.copy(tPair.getKey()));
        } finally { STATE_LOCK.unlock(); }
    }

    /**
     * SMOKING inherits any edible output; BLASTING inherits ore-named inputs or metal-named outputs; SMELTING never inherits.
     */
    private boolean canInherit(ItemStack aInput, ItemStack aOutput) { return canInherit(aInput, aOutput, AutoNames.INPUTS, AutoNames.OUTPUTS); }

    private boolean canInherit(ItemStack aInput, ItemStack aOutput, ItemStackMap<ItemStackContainer, Boolean> aNamedInputs, ItemStackMap<ItemStackContainer, Boolean> aNamedOutputs) {
        if (ST.invalid(aInput) || ST.invalid(aOutput)) return false;
        if (mChannel == Channel.SMOKING) return ST.edible(aOutput);
        if (mChannel != Channel.BLASTING) return false;
        return aNamedInputs.containsKey(aInput, true) || aNamedOutputs.containsKey(aOutput, true);
    }

    /**
     * Holder class; its static block runs on the first ensureInitialized call, which every public
     * entry point makes.
     */
    private static final class AutoNames {
        /** stacks registered under ore-like and metal-like ore dictionary names, filled by a listener. */
        private static final ItemStackMap<ItemStackContainer, Boolean> INPUTS = new ItemStackMap<>();
        private static final ItemStackMap<ItemStackContainer, Boolean> OUTPUTS = new ItemStackMap<>();

        /** Calling this triggers the static initializer that registers the listener. */
        private static void ensureInitialized() {}

        static {
            // The maps are read under the state lock, so the listener writes them under it too.
            OreDictManager.INSTANCE.addListener(tEvent -> {
                FurnaceRecipes.STATE_LOCK.lock();
                try {
                    String tCheck = tEvent.mOreDictName;
                    // Example: a stack named "oreIron" counts as a named input, "ingotIron" as a
                    // named output; "quicksilver" matches in any letter case.
                    if (tCheck.startsWith("ore") || tCheck.startsWith("cluster") || tCheck.startsWith("crushed")) INPUTS.put(new ItemStackContainer(tEvent.mStack), true);
                    if (tCheck.startsWith("ingot") || tCheck.startsWith("chunkGt") || tCheck.startsWith("nugget") || tCheck.equalsIgnoreCase("quicksilver")) OUTPUTS.put(new ItemStackContainer(tEvent.mStack), true);
                } finally { FurnaceRecipes.STATE_LOCK.unlock(); }
            });
        }

        /**
         * Snapshots get their own maps, so later ore dictionary events do not change them.
         */
        private static ItemStackMap<ItemStackContainer, Boolean> copy(ItemStackMap<ItemStackContainer, Boolean> aMap) {
            ItemStackMap<ItemStackContainer, Boolean> rCopy = new ItemStackMap<>(false);
            for (Map.Entry<ItemStackContainer, Boolean> tEntry : aMap.entrySet()) rCopy.put(tEntry.getKey(), tEntry.getValue());
            return rCopy;
        }
    }

    /**
     * @return every input known to this channel and, for non-SMELTING channels, to the SMELTING channel as well.
     */
    public List<ItemStack> candidates() { AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        // May hold the same input twice when both this channel and SMELTING list it.
        List<ItemStack> rInputs = new ArrayList<>(mSmeltingList.keySet());
        if (mChannel != Channel.SMELTING) rInputs.addAll(smelting().mSmeltingList.keySet());
        return rInputs;
    } finally { STATE_LOCK.unlock(); } }

    private boolean owns(ItemStack aInput) {
        // Imported vanilla inputs do not count as explicit here, so the native recipes they came
        // from keep them. mImportedKeys compares by identity, so only the exact key objects of the
        // import match.
        boolean tExplicit = false; for (Map.Entry<ItemStack, ItemStack> tEntry : mSmeltingList.entrySet()) if (!mImportedKeys.contains(tEntry.getKey()) && ST.equal(aInput, tEntry.getKey(), true)) { tExplicit = true; break; }
        // A blacklisted input, or one this channel would inherit from SMELTING, is owned as well.
        return blacklisted(aInput) || tExplicit || (mChannel != Channel.SMELTING && canInherit(aInput, smelting().getSmeltingResult(aInput)));
    }

    /** @return the experience unchanged if a Dispatch carries it, otherwise zero, warning once per value. */
    private float engineXP(float aXP) {
        // Zero always passes. Any other value passes only after a Dispatch with that positive
        // experience was constructed, so negative values always become 0. Each unknown value is
        // logged once.
        if (aXP == 0 || mKnownXP.contains(aXP)) return aXP;
        if (mWarnedXP.add(aXP)) CS.ERR.println("[GT6] Furnace " + mChannel + ": no dispatcher for experience " + aXP + "; using zero experience");
        return 0;
    }

    /** @return the experience a Dispatch awards for this output. */
    public float engineExperience(ItemStack aOutput) { return engineXP(func_151398_b(aOutput)); }

    /**
     * Answers furnace queries for all recipes of this channel that award one experience value.
     */
    public final class Dispatch {
        private final float mXP;

        public Dispatch(float aXP) {
            mXP = aXP;
            // Values of zero or below are not registered; engineXP passes zero through unchanged
            // anyway.
            if (aXP > 0) mKnownXP.add(aXP);
        }

        /** @return the result for aInput from those answers, or CS.NI when it is invalid or awards a different experience than this Dispatch. */
        public ItemStack result(ItemStack aInput, Answers aAnswers) {
            ItemStack tResult = aAnswers.result(aInput);
            if (ST.invalid(tResult)) return CS.NI;

            // Only claim results whose experience matches this Dispatch.
            return engineXP(aAnswers.xp(tResult)) == mXP ? tResult : CS.NI;
        }

        /** Inputs answered from the live channel. */
        public boolean matches(ItemStack aInput) {
            return ST.valid(result(aInput, live()));
        }

        /** Outputs answered from the live channel, as a copy. */
        public ItemStack assemble(ItemStack aInput) {
            ItemStack tResult = result(aInput, live());
            return ST.valid(tResult) ? ST.copy(tResult) : ItemStack.f_41583_;
        }

        /**
         * @return the deduplicated 1x inputs this Dispatch smelts, for recipe viewers.
         */
        public List<ItemStack> showcase() {
            // One snapshot serves the whole walk, so every candidate is judged against the same
            // state; tSeen drops inputs listed by both this channel and SMELTING.
            Answers tWalk = FurnaceRecipes.this.snapshot(); List<ItemStack> rInputs = new ArrayList<>(); Set<ItemStack> tSeen = ItemStackLinkedSet.m_261170_();
            for (ItemStack tKey : tWalk.candidates()) {
                ItemStack tInput = ST.amount(1, tKey);
                if (!ST.invalid(tInput) && !ST.invalid(result(tInput, tWalk)) && tSeen.add(tInput)) rInputs.add(tInput);
            }
            return rInputs;
        }
    }

    public interface Answers {
        ItemStack result(ItemStack aInput);

        float xp(ItemStack aOutput);

        List<ItemStack> candidates();
    }
    /** the shared instance of the SMELTING channel. */
    public static FurnaceRecipes smelting() { return INSTANCE; }

    /**
     * Lookups scan entries with ST.equal or sameKey rather than using get.
     */
    private final Map<ItemStack, ItemStack> mSmeltingList = new HashMap<>();
    private final Map<ItemStack, Float> mExperienceList = new HashMap<>();

    /**
     * result for an input; a live answer of the machine.
     */
    public ItemStack getSmeltingResult(ItemStack aInput) { AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        // The blacklist wins over any own or inherited result.
        if (blacklisted(aInput)) return CS.NI;
        ItemStack tResult = resultOf(aInput, mSmeltingList.entrySet());
        if (ST.valid(tResult) || mChannel == Channel.SMELTING) return tResult;

        tResult = smelting().getSmeltingResult(aInput);
        return canInherit(aInput, tResult) ? tResult : CS.NI;
    } finally { STATE_LOCK.unlock(); } }

    public Answers live() { return mLive; }

    /**
     * Each call takes the lock separately, so result and xp may see different states; snapshot
     * gives one consistent view.
     */
    private final Answers mLive = new Answers() {
        @Override public ItemStack result(ItemStack aInput) { return FurnaceRecipes.this.getSmeltingResult(aInput); }

        @Override public float xp(ItemStack aOutput) { return FurnaceRecipes.this.func_151398_b(aOutput); }

        @Override public List<ItemStack> candidates() { return FurnaceRecipes.this.candidates(); }
    };

    /**
     * a detached copy of this channel's answers, taken under the state lock.
     */
    public Answers snapshot() {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
            // tRules is keyed by identity on the copied key objects; part keeps those same
            // objects, and resultOf finds rules by identity on the entry key.
            Map<ItemStack, ItemStack> tCopied = new LinkedHashMap<>(); Map<ItemStack, Function<ItemStack, ItemStack>> tRules = new IdentityHashMap<>();
            for (Map.Entry<ItemStack, ItemStack> tEntry : mSmeltingList.entrySet()) {
                ItemStack tKey = ST.copy(tEntry.getKey());
                tCopied.put(tKey, ST.copy(tEntry.getValue())); Function<ItemStack, ItemStack> tRule = mImportedRules.get(tEntry.getKey());
                if (tRule != null) tRules.put(tKey, tRule);
            }
            Map<ItemStack, Float> tCopiedXP = new LinkedHashMap<>(); for (Map.Entry<ItemStack, Float> tEntry : mExperienceList.entrySet()) tCopiedXP.put(ST.copy(tEntry.getKey()), tEntry.getValue());
            Map<Item, List<Map.Entry<ItemStack, ItemStack>>> tResults = part(tCopied); Map<Item, List<Map.Entry<ItemStack, Float>>> tXP = part(tCopiedXP);
            List<ItemStack> tBlacklist = mBlacklist.stream().map(ST::copy).toList(); List<Map.Entry<ItemStack, ItemStack>> tRemoved = mConditionalRemovals.stream().map(t -> (Map.Entry<ItemStack, ItemStack>) new AbstractMap.SimpleImmutableEntry<>(ST.copy(t.getKey()), ST.copy(t.getValue()))).toList();
            // The SMELTING snapshot is taken under the same lock, reentrantly, so both channels
            // reflect the same moment.
            ItemStackMap<ItemStackContainer, Boolean> tNamedInputs = AutoNames.copy(AutoNames.INPUTS), tNamedOutputs = AutoNames.copy(AutoNames.OUTPUTS); Answers tParent = mChannel == Channel.SMELTING ? null : smelting().snapshot();
            List<ItemStack> tInputs = new ArrayList<>(tCopied.keySet());
            if (tParent != null) tInputs.addAll(tParent.candidates());
            List<ItemStack> tCandidates = List.copyOf(tInputs);
            return new Answers() {
                @Override public List<ItemStack> candidates() { return tCandidates.stream().map(ST::copy).toList(); }

                @Override public ItemStack result(ItemStack aInput) {
                    if (ST.invalid(aInput) || matchesKeys(aInput, tBlacklist)) return CS.NI;
                    // Only entries filed under the same partOf item as the input are scanned.
                    ItemStack tResult = resultOf(aInput, tResults.getOrDefault(partOf(aInput), List.of()), tRules, tRemoved);
                    if (ST.valid(tResult) || mChannel == Channel.SMELTING) return ST.valid(tResult) ? ST.copy(tResult) : CS.NI;
                    // tParent is non-null here, since only non-SMELTING channels get past the line
                    // above.
                    tResult = tParent.result(aInput);
                    if (ST.invalid(tResult)) return CS.NI;
                    return canInherit(aInput, tResult, tNamedInputs, tNamedOutputs) ? tResult : CS.NI;
                }

                @Override public float xp(ItemStack aOutput) {
                    if (ST.invalid(aOutput)) return 0;
                    List<Map.Entry<ItemStack, Float>> tEntries = tXP.getOrDefault(partOf(aOutput), List.of());
                    for (Map.Entry<ItemStack, Float> tEntry : tEntries) if (ST.equal(aOutput, tEntry.getKey(), true)) return xpOf(aOutput, tEntries);
                    // A non-SMELTING channel with no own entry for this output defers to SMELTING,
                    // the same as func_151398_b.
                    return mChannel == Channel.SMELTING ? xpOf(aOutput, tEntries) : tParent.xp(aOutput);
                }
            };
        } finally { STATE_LOCK.unlock(); }
    }
    /** vanilla recipes held back until a Level is available. */
    private List<net.minecraft.world.item.crafting.Recipe<?>> mPendingVanilla;

    /** Outside SMELTING wildcard keys win; otherwise the first matching entry whose result is valid and not conditionally removed. */
    private ItemStack resultOf(ItemStack aInput, Iterable<Map.Entry<ItemStack, ItemStack>> aEntries) { return resultOf(aInput, aEntries, mImportedRules, mConditionalRemovals); }

    private ItemStack resultOf(ItemStack aInput, Iterable<Map.Entry<ItemStack, ItemStack>> aEntries, Map<ItemStack, Function<ItemStack, ItemStack>> aImported, List<Map.Entry<ItemStack, ItemStack>> aRemoved) {
        if (ST.invalid(aInput)) return CS.NI;
        // Outside SMELTING, a key with metadata 32767 that matches returns its stored value at
        // once, without imported rules or conditional removals.
        if (mChannel != Channel.SMELTING) for (Map.Entry<ItemStack, ItemStack> tEntry : aEntries) if (ST.meta(tEntry.getKey()) == 32767 && ST.equal(aInput, tEntry.getKey(), true)) return tEntry.getValue();
        for (Map.Entry<ItemStack, ItemStack> tEntry : aEntries) {
            if (!ST.equal(aInput, tEntry.getKey(), true)) continue;
            Function<ItemStack, ItemStack> tImported = aImported.get(tEntry.getKey());
            // An imported entry is evaluated again against the actual input; a CS.NI or
            // conditionally removed result moves on to the next matching entry.
            ItemStack tResult = tImported == null ? tEntry.getValue() : tImported.apply(aInput);
            if (ST.valid(tResult) && (tImported == null || !conditionallyRemoved(aInput, tResult, aRemoved))) return tResult;
        }
        return CS.NI;
    }

    /**
     * Adds a smelting recipe for this Input, replacing any with the same item and metadata, and takes the Input off the blacklist.
     */
    public void func_151394_a(ItemStack aInput, ItemStack aOutput, float aExperience) { beginChange(); try {
        if (ST.invalid(aInput) || ST.invalid(aOutput)) return;
        // Adding a recipe always takes the input off this channel's blacklist.
        unblacklist(aInput);
        mSmeltingList.entrySet().removeIf(tEntry -> sameKey(aInput, tEntry.getKey()));
        mSmeltingList.put(ST.copy(aInput), aOutput);
        // Keep one experience entry per output item and metadata.
        mExperienceList.entrySet().removeIf(tEntry -> ST.item(tEntry.getKey()) == ST.item(aOutput) && ST.meta(tEntry.getKey()) == ST.meta(aOutput));
        mExperienceList.put(aOutput, aExperience);
        changed();
    } finally { endChange(); } }

    /**
     * @return the internal Map of inputs to outputs, so don't change it, unless you really want to!
     */
    public Map<ItemStack, ItemStack> getSmeltingList() {
        // Edits made through this map skip the state lock and do not mark the state changed.
        return mSmeltingList;
    }

    /**
     * the experience for this output; non-SMELTING channels fall back to SMELTING when they have no own entry.
     */
    public float func_151398_b(ItemStack aOutput) { AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        if (mChannel != Channel.SMELTING) {
            boolean tOwn = false;
            for (ItemStack tKey : mExperienceList.keySet()) if (ST.equal(aOutput, tKey, true)) {
                tOwn = true;
                break;
            }
            if (!tOwn) return smelting().func_151398_b(aOutput);
        }
        return xpOf(aOutput, mExperienceList.entrySet());
    } finally { STATE_LOCK.unlock(); } }

    private static float xpOf(ItemStack aOutput, Iterable<Map.Entry<ItemStack, Float>> aEntries) {
        if (ST.invalid(aOutput)) return 0;

        // An item's own experience overrides the table; -1 means it has none, and the table is
        // used.
        if (aOutput.m_41720_() instanceof IItemSmeltingExperience tItem) {
            float tXP = tItem.getSmeltingExperience(aOutput);
            if (tXP != -1) return tXP;
        }

        for (Map.Entry<ItemStack, Float> tEntry : aEntries) if (ST.equal(aOutput, tEntry.getKey(), true)) return tEntry.getValue();
        return 0;
    }

    private static Item partOf(ItemStack aStack) {
        Item tHead = CS.Flattened.headItemOf(aStack.m_41720_());
        return tHead != null ? tHead : aStack.m_41720_();
    }

    private static <V> Map<Item, List<Map.Entry<ItemStack, V>>> part(Map<ItemStack, V> aMap) {
        Map<Item, List<Map.Entry<ItemStack, V>>> rParts = new HashMap<>();
        for (Map.Entry<ItemStack, V> tEntry : aMap.entrySet())
            if (ST.valid(tEntry.getKey())) rParts.computeIfAbsent(partOf(tEntry.getKey()), k -> new ArrayList<>()).add(new AbstractMap.SimpleImmutableEntry<>(tEntry.getKey(), tEntry.getValue()));
        return rParts;
    }
    /** @return true for ores, raw ores without furnace processing, and ingot or gem outputs from anything but dusts, crushed ores, nuggets and rocks. */
    public static boolean blockedVanilla(ItemStack aInput, ItemStack aOutput) {
        // Both stacks need nonempty ore dictionary data, otherwise the pair is allowed. Example:
        // ore to ingot is blocked, dust to ingot is allowed, plate to ingot is blocked.
        OreDictItemData tIn = OM.anydata(aInput), tOut = OM.anydata(aOutput);
        if (tIn == null || !tIn.nonemptyData() || tOut == null || !tOut.nonemptyData()) return false;
        OreDictPrefix tPrefix = tIn.mPrefix;
        if (tPrefix == OP.ore || tPrefix == OP.oreDeepslate || tPrefix == OP.oreNetherrack || tPrefix == OP.oreEndstone || tPrefix == OP.oreBlackgranite || tPrefix == OP.oreRedgranite || tPrefix == OP.oreMarble || tPrefix == OP.oreBasalt) return true;
        // Raw ore is blocked unless its material lists FURNACE processing.
        if (tPrefix == OP.oreRaw && (tIn.mMaterial == null || !tIn.mMaterial.mMaterial.contains(TD.Processing.FURNACE))) return true;
        return (tOut.mPrefix == OP.ingot || tOut.mPrefix == OP.gem) && tPrefix != OP.dust && tPrefix != OP.dustSmall && tPrefix != OP.dustTiny && tPrefix != OP.crushed && tPrefix != OP.crushedPurified && tPrefix != OP.crushedCentrifuged && tPrefix != OP.nugget && tPrefix != OP.rockGt;
    }

    /** imports the vanilla recipes held back by restoreVanilla once a Level exists. */
    public void resumeVanilla(Level aLevel) {
        // The pending list is cleared before the import, so it is imported at most once.
        if (mPendingVanilla != null) { List<net.minecraft.world.item.crafting.Recipe<?>> tRecipes = mPendingVanilla; mPendingVanilla = null; restoreVanilla(tRecipes, aLevel); }
    }

    private final List<Recipe> mShowcaseOwned = new ArrayList<>();

    // Replaces the fake furnace recipes this channel added for its inputs.
    private void rebuildShowcase() {
        for (Recipe tOld : mShowcaseOwned) RM.Furnace.remove(tOld);
        mShowcaseOwned.clear();
        for (ItemStack tKey : new ArrayList<>(mSmeltingList.keySet())) {
            if (ST.invalid(tKey)) continue;
            Recipe tRecipe = RM.Furnace.findRecipe(null, null, false, Long.MAX_VALUE, CS.NI, CS.ZL_FS, ST.array(ST.copy(tKey)));
            if (tRecipe == null) continue;
            RM.Furnace.addFakeRecipe(false, tRecipe);
            // Only recipes present in RM.Furnace.mRecipeList after the add are tracked and removed
            // on the next rebuild.
            if (RM.Furnace.mRecipeList.contains(tRecipe)) mShowcaseOwned.add(tRecipe);
        }
    }

    private boolean mShowcaseFilled = false;

    /** the vanilla-imported inputs of this channel, so the import can drop exactly its own previous contribution. */
    private final Set<ItemStack> mImportedKeys = Collections.newSetFromMap(new IdentityHashMap<>());

    /** the vanilla recipe behind every imported input, evaluated again at lookup time. */
    private final Map<ItemStack, Function<ItemStack, ItemStack>> mImportedRules = new IdentityHashMap<>();

    /** the output keys whose experience came from the import. */
    private final Set<ItemStack> mImportedXPKeys = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Imports vanilla smelting, or holds the recipes back until a Level is given.
     */
    public void restoreVanilla(Iterable<? extends net.minecraft.world.item.crafting.Recipe<?>> aSmelting, Level aLevel) { AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        // Without a Level the recipes are only stored, replacing any earlier pending list, until
        // resumeVanilla supplies one.
        if (aLevel == null) { mPendingVanilla = new ArrayList<>(); for (net.minecraft.world.item.crafting.Recipe<?> tRecipe : aSmelting) mPendingVanilla.add(tRecipe); return; }
        int tImported = importVanilla(aSmelting, aLevel);
        // The showcase is built once, after the first import with a Level.
        if (!mShowcaseFilled) { mShowcaseFilled = true; rebuildShowcase(); }
        CS.OUT.println("[GT6] Import vanilla smelting: " + tImported + "; active cards: " + mShowcaseOwned.size());
    } finally { STATE_LOCK.unlock(); } }

    /**
     * Replaces the previous import with the vanilla smelting recipes whose inputs have no result or blacklist entry yet
     * and whose pairs are neither blocked nor conditionally removed.
     * @return the number of imported inputs.
     */
    public int importVanilla(Iterable<? extends net.minecraft.world.item.crafting.Recipe<?>> aSmelting, Level aLevel) {
        AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
            if (aLevel == null) throw new IllegalArgumentException("Furnace import requires non-null Level");
        int rAdded = 0;
        // Drop the previous import first.
        mSmeltingList.keySet().removeAll(mImportedKeys); mExperienceList.keySet().removeAll(mImportedXPKeys); mImportedKeys.clear(); mImportedXPKeys.clear(); mImportedRules.clear();
        for (net.minecraft.world.item.crafting.Recipe<?> tAny : aSmelting) { try {
            // Skip GT6 dispatchers and anything that is not plain smelting.
            if (tAny instanceof GT6SmeltingDispatcher || !(tAny instanceof SmeltingRecipe tRecipe)) continue;
            for (Ingredient tIngredient : tRecipe.m_7527_()) for (ItemStack tItem : tIngredient.m_43908_()) {
                // Each ingredient item is imported on its own, with an amount of one.
                ItemStack tIn = ST.amount(1, tItem);
                // Skips blacklisted inputs and inputs that already have any result: explicit,
                // imported earlier in this pass or, outside SMELTING, inherited from SMELTING.
                if (!tRecipe.m_5818_(new SimpleContainer(tIn), aLevel) || ST.invalid(tIn) || blacklisted(tIn) || ST.valid(getSmeltingResult(tIn))) continue;
            ItemStack tOut = tRecipe.m_5874_(new SimpleContainer(tIn), aLevel.m_9598_());
            if (ST.invalid(tOut) || blockedVanilla(tIn, tOut) || conditionallyRemoved(tIn, tOut)) continue;
            ItemStack tCopied = ST.copy(tOut);
            mSmeltingList.put(tIn, tCopied);
            // The experience is keyed by the copied output object, which is tracked so the next
            // import removes exactly this entry.
            mExperienceList.put(tCopied, tRecipe.m_43750_());
            mImportedKeys.add(tIn);
            mImportedXPKeys.add(tCopied);
            // The rule keeps the recipe and Level, so lookups follow the recipe for the exact
            // stack asked and give CS.NI once it stops matching.
            mImportedRules.put(tIn, aInput -> tRecipe.m_5818_(new SimpleContainer(aInput), aLevel) ? tRecipe.m_5874_(new SimpleContainer(aInput), aLevel.m_9598_()) : CS.NI);
            rAdded++;
            }
        } catch (Throwable e) { e.printStackTrace(CS.ERR);} }
        // The showcase is rebuilt here only after restoreVanilla has built it once.
        if (mShowcaseFilled) rebuildShowcase();
        return rAdded;
        } finally { STATE_LOCK.unlock(); }
    }

    /** @return true if any of the keys matches this input. */
    public static boolean matchesKeys(ItemStack aInput, List<ItemStack> aKeys) {
        for (ItemStack tKey : aKeys) if (ST.equal(aInput, tKey, true)) return true;
        return false;
    }

    /**
     * @return the blacklisted keys first, then every candidate this channel owns.
     */
    public List<ItemStack> ownedKeys() { AutoNames.ensureInitialized(); STATE_LOCK.lock(); try {
        // May repeat a key, since blacklisted candidates are owned as well.
        List<ItemStack> rKeys = new ArrayList<>(mBlacklist);
        for (ItemStack tInput : candidates()) if (owns(tInput)) rKeys.add(ST.copy(tInput));
        return rKeys;
    } finally { STATE_LOCK.unlock(); } }

    /**
     * Recipes of these classes are never imported or filtered.
     */
    public static boolean dispatcher(Object aRecipe) {
        return aRecipe instanceof GT6SmeltingDispatcher || aRecipe instanceof GT6SmokingDispatcher || aRecipe instanceof GT6BlastingDispatcher;
    }

    /** class and id of every recipe that could not be adapted. */
    public static final Set<String> NATIVE_LIMITS = ConcurrentHashMap.newKeySet();

    /**
     * Removes inputs owned by the GT6 furnace channels from native cooking recipes.
     */
    public static final class NativeFilter {
        private final ServerLevel mLevel;
        private final Map<Channel, List<ItemStack>> mKeys = new EnumMap<>(Channel.class);

        /**
         * captures the owned keys of all channels once.
         */
        public NativeFilter(ServerLevel aLevel) {
            // Owned keys are captured here once; later furnace changes are not seen by this
            // filter.
            mLevel = aLevel;
            for (FurnaceRecipes tChannel : new FurnaceRecipes[] { smelting(), smoking(), blasting() })
                mKeys.put(tChannel.channel(), tChannel.ownedKeys());
        }

        /**
         * Adapts one recipe; a recipe that cannot be adapted is returned unchanged and logged.
         */
        public net.minecraft.world.item.crafting.Recipe<?> filter(net.minecraft.world.item.crafting.Recipe<?> aRecipe) { try {
            // The recipe is kept unchanged; each failing class and id is recorded once in
            // NATIVE_LIMITS.
            return filterOne(aRecipe);
        } catch (RuntimeException tError) { String tLimit = aRecipe.getClass().getName()+" / "+aRecipe.m_6423_(); NATIVE_LIMITS.add(tLimit); CS.ERR.println("[GT6] Furnace recipe adaptation limit: " + tLimit + " / " + tError); return aRecipe; } }

        private net.minecraft.world.item.crafting.Recipe<?> filterOne(net.minecraft.world.item.crafting.Recipe<?> aRecipe) {
            if (!(aRecipe instanceof AbstractCookingRecipe tRecipe) || dispatcher(tRecipe)) return aRecipe;

            Channel tChannel = tRecipe.m_6671_() == RecipeType.f_44108_ ? Channel.SMELTING : tRecipe.m_6671_() == RecipeType.f_44110_ ? Channel.SMOKING : tRecipe.m_6671_() == RecipeType.f_44109_ ? Channel.BLASTING : null;
            if (tChannel == null) return aRecipe;

            // Filter against the original ingredient, not a previous filter result.
            Ingredient tBase = tRecipe.m_7527_().get(0);
            // A recipe that was filtered before is filtered again from its stored base, and
            // rebuilt with it, so keys that are no longer owned come back instead of staying
            // withdrawn.
            if (tBase instanceof RuntimeIngredient tOld && tOld.mBase != null) { tBase = tOld.mBase; tRecipe = (AbstractCookingRecipe)rebuild(aRecipe, tBase); }

            // Owned keys whose item, or item family for wildcard keys, the base accepts.
            Set<Item> tItems = Arrays.stream(tBase.m_43908_()).map(ItemStack::m_41720_).collect(Collectors.toSet());
            List<ItemStack> tKeys = new ArrayList<>();
            for (ItemStack tKey : mKeys.get(tChannel)) for (Item tItem : tItems)
                if (tKey.m_41720_() == tItem || (ST.meta(tKey) == 32767 && CS.Flattened.sameFamily(tKey.m_41720_(), tItem))) { tKeys.add(tKey); break; }
            // Also withdraw blocked and conditionally removed vanilla pairs.
            for (ItemStack tInput : tBase.m_43908_()) if (tRecipe.m_5818_(new SimpleContainer(tInput), mLevel)) { ItemStack tOutput = tRecipe.m_5874_(new SimpleContainer(tInput), mLevel.m_9598_()); if (blockedVanilla(tInput, tOutput)) tKeys.add(tInput); smelting().conditionalKeys(tInput, tOutput, tKeys); }
            // With nothing to withdraw, an unfiltered recipe is returned as it is; a recipe that
            // was filtered before is rebuilt with its plain base.
            if (tKeys.isEmpty()) return aRecipe == tRecipe ? aRecipe : rebuild(aRecipe, tBase);

            return rebuild(aRecipe, new RuntimeIngredient(tKeys, tBase));
        }

        private net.minecraft.world.item.crafting.Recipe<?> rebuild(net.minecraft.world.item.crafting.Recipe<?> aRecipe, Ingredient aFiltered) {
            AbstractCookingRecipe tRecipe = (AbstractCookingRecipe) aRecipe;
            // Same id, group, category, output, experience and cooking time; only the ingredient changes.
            ItemStack tOutput = tRecipe.m_8043_(mLevel.m_9598_());
            // Only these exact classes are rebuilt; any subclass throws below and is passed
            // through unchanged by filter.
            if (tRecipe.getClass() == SmeltingRecipe.class) return new SmeltingRecipe(tRecipe.m_6423_(), tRecipe.m_6076_(), tRecipe.m_245534_(), aFiltered, ST.copy(tOutput), tRecipe.m_43750_(), tRecipe.m_43753_());
            if (tRecipe.getClass() == SmokingRecipe.class) return new SmokingRecipe(tRecipe.m_6423_(), tRecipe.m_6076_(), tRecipe.m_245534_(), aFiltered, ST.copy(tOutput), tRecipe.m_43750_(), tRecipe.m_43753_());
            if (tRecipe.getClass() == BlastingRecipe.class) return new BlastingRecipe(tRecipe.m_6423_(), tRecipe.m_6076_(), tRecipe.m_245534_(), aFiltered, ST.copy(tOutput), tRecipe.m_43750_(), tRecipe.m_43753_());

            String tLimit = tRecipe.getClass().getName()+" / "+tRecipe.m_6423_();
            NATIVE_LIMITS.add(tLimit);
            CS.ERR.println("[GT6] Furnace subclass adaptation limit: " + tLimit);
            throw new IllegalArgumentException("Cannot safely rebuild furnace subclass "+tRecipe.getClass().getName()+" / "+tRecipe.m_6423_());
        }
    }

    /** matches the given keys; with a base, matches the base minus those keys. */
    public static final class RuntimeIngredient extends AbstractIngredient {
        private final List<ItemStack> mKeys;
        private final Ingredient mBase, mDifference;
        public RuntimeIngredient(List<ItemStack> aKeys) { this(aKeys, null); }
        public RuntimeIngredient(List<ItemStack> aKeys, Ingredient aBase) {
            mKeys = aKeys.stream().map(ST::copy).toList();
            mBase = aBase;
            // With a base, test means "in the base and not in the keys"; without one, only the
            // keys match.
            mDifference = mBase == null ? null : DifferenceIngredient.of(mBase, new RuntimeIngredient(mKeys));
        }
        @Override public boolean test(ItemStack aInput) { return mDifference == null ? matchesKeys(aInput, mKeys) : mDifference.test(aInput); }
        @Override public boolean isSimple() { return false; }
        @Override public ItemStack[] m_43908_() {
            if (mBase != null) return Arrays.stream(mBase.m_43908_()).filter(this::test).map(ST::copy).toArray(ItemStack[]::new);
            List<ItemStack> rInputs = new ArrayList<>();
            for (ItemStack tKey : mKeys) if (ST.meta(tKey) != 32767) rInputs.add(ST.copy(tKey));
            else for (Item tItem : BuiltInRegistries.f_257033_) if (tKey.m_41720_() == tItem || CS.Flattened.sameFamily(tKey.m_41720_(), tItem)) rInputs.add(new ItemStack(tItem));
            return rInputs.toArray(new ItemStack[0]);
        }
        @Override public IIngredientSerializer<? extends Ingredient> getSerializer() { return RUNTIME_INGREDIENT_SERIALIZER; }
        @Override public JsonElement m_43942_() {
            JsonObject tJSON = new JsonObject();
            tJSON.addProperty("type", "zallarix:cooking_runtime_keys");
            JsonArray tKeys = new JsonArray();
            for (ItemStack tKey : mKeys) {
                JsonObject tKeyJSON = new JsonObject();
                // Keys are written as registry name and metadata only; parse(JsonObject) rebuilds
                // each with an amount of one.
                tKeyJSON.addProperty("item", ST.regName(tKey));
                tKeyJSON.addProperty("meta", ST.meta(tKey));
                tKeys.add(tKeyJSON);
            }
            tJSON.add("keys", tKeys);
            if (mBase != null) tJSON.add("base", mBase.m_43942_());
            return tJSON;
        }
    }

    public static final IIngredientSerializer<RuntimeIngredient> RUNTIME_INGREDIENT_SERIALIZER = new IIngredientSerializer<RuntimeIngredient>() {
        @Override public RuntimeIngredient parse(FriendlyByteBuf aBuf) { int tSize = aBuf.m_130242_(); List<ItemStack> tKeys = new ArrayList<>(tSize); for (int i = 0; i < tSize; i++) tKeys.add(aBuf.m_130267_()); return new RuntimeIngredient(tKeys, aBuf.readBoolean() ? Ingredient.m_43940_(aBuf) : null); }

        @Override public RuntimeIngredient parse(JsonObject aJSON) { List<ItemStack> tKeys = new ArrayList<>(); for (JsonElement tElement : aJSON.getAsJsonArray("keys")) { JsonObject tKey = tElement.getAsJsonObject(); tKeys.add(ST.make(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tKey.get("item").getAsString())), 1, tKey.get("meta").getAsInt())); } return new RuntimeIngredient(tKeys, aJSON.has("base") ? Ingredient.m_43917_(aJSON.get("base")) : null); }

        // parse(FriendlyByteBuf) reads in exactly this order: key count, each key, a flag, then
        // the base when the flag is set.
        @Override public void write(FriendlyByteBuf aBuf, RuntimeIngredient aIngredient) {
            aBuf.m_130130_(aIngredient.mKeys.size());
            for (ItemStack tKey : aIngredient.mKeys) aBuf.m_130055_(tKey);
            aBuf.writeBoolean(aIngredient.mBase != null);
            if (aIngredient.mBase != null) aIngredient.mBase.m_43923_(aBuf);
        }
    };
}
