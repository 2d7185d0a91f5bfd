// Stand-in for the host (Forge 1.20.1): entries of one mod that go into a registry when its
// registration event comes.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> mRegistry;
    private final String mModID;
    private final Map<String, Supplier<? extends T>> mEntries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> aRegistry, String aModID) { mRegistry = aRegistry; mModID = aModID; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> aRegistry, String aModID) { return new DeferredRegister<>(aRegistry, aModID); }

    /** adds an entry under MODID:aName. */
    public <I extends T> void register(String aName, Supplier<? extends I> aSupplier) { mEntries.put(aName, aSupplier); }

    /** registers the entries when aBus gets this registry's event. */
    public void register(IEventBus aBus) {
        aBus.addListener((RegisterEvent aEvent) -> {
            if (aEvent.getForgeRegistry() == mRegistry) mEntries.forEach((aName, aSupplier) -> mRegistry.register(new ResourceLocation(mModID, aName), aSupplier.get()));
        });
    }
}
