/*
 * Keeps ore dictionary registrations and listeners. registerOre splits the name into prefix and
 * material, stores that data under the stack's key if the stack has none yet, logs the
 * registration and tells the current listeners. addListener replays the log to a new listener, so
 * each listener hears every registration whatever the order of the calls.
 */
package zallarix.oredict;

import java.util.ArrayList;
import java.util.List;

import zallarix.code.ItemStackContainer;
import zallarix.code.ItemStackMap;
import zallarix.data.OP;
import zallarix.oredict.event.IOreDictListenerEvent;
import zallarix.recipes.RecipeCapture;
import zallarix.util.ST;

import net.minecraft.world.item.ItemStack;

/**
 * The ore dictionary: stacks by name, and the listeners that hear each registration.
 */
public final class OreDictManager {
    public static final OreDictManager INSTANCE = new OreDictManager();

    /** the data of each registered stack, from the first name it got. */
    public final ItemStackMap<ItemStackContainer, OreDictItemData> mData = new ItemStackMap<>();
    private final List<IOreDictListenerEvent.Registration> mRegistrations = new ArrayList<>();
    private final List<IOreDictListenerEvent> mListeners = new ArrayList<>();

    private OreDictManager() {}

    /**
     * Registers the stack under the name, records the name's prefix and material for it, and tells
     * every listener. Example: "oreRawIron" has the prefix oreRaw and the material Iron.
     */
    public void registerOre(String aName, ItemStack aStack) {
        OreDictPrefix tPrefix = null;
        // The longest match wins: "crushedPurifiedCopper" starts with both crushed and
        // crushedPurified and takes crushedPurified, leaving the material "Copper".
        for (OreDictPrefix tKnown : OP.PREFIXES) if (aName.startsWith(tKnown.mNameInternal) && (tPrefix == null || tKnown.mNameInternal.length() > tPrefix.mNameInternal.length())) tPrefix = tKnown;
        // An unknown prefix ends where the material's capital starts.
        if (tPrefix == null) tPrefix = OP.make(aName.split("(?=\\p{Upper})", 2)[0]);
        String tMaterial = aName.substring(tPrefix.mNameInternal.length());
        // putIfAbsent keeps the first name's data: a stack registered later under another name is
        // still logged and heard, but its data stays.
        mData.putIfAbsent(new ItemStackContainer(aStack), new OreDictItemData(tPrefix, tMaterial.isEmpty() ? null : new OreDictMaterialStack(OreDictMaterial.get(tMaterial))));
        IOreDictListenerEvent.Registration tEvent = new IOreDictListenerEvent.Registration(aName, ST.copy(aStack));
        mRegistrations.add(tEvent);
        // Listeners are iterated over a copy, so a listener may add listeners or register more
        // ores while it is called.
        for (IOreDictListenerEvent tListener : new ArrayList<>(mListeners)) tListener.onOreRegistration(tEvent);
    }

    /**
     * Adds a listener for every name, reports the add to an open capture, and tells the listener the
     * registrations made before it.
     */
    public void addListener(IOreDictListenerEvent aListener) {
        // null: the listener hears every name.
        RecipeCapture.take(null, aListener);
        // The listener is added before the replay, and the replay walks a copy of the log, so a
        // registration made during the replay reaches it once, through registerOre.
        mListeners.add(aListener);
        for (IOreDictListenerEvent.Registration tEvent : new ArrayList<>(mRegistrations)) aListener.onOreRegistration(tEvent);
    }
}
