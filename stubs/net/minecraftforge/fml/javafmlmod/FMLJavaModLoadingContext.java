// Stand-in for the host (Forge 1.20.1): the mod bus of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext sCurrent;
    private final IEventBus mModBus;

    FMLJavaModLoadingContext(IEventBus aModBus) { mModBus = aModBus; }

    /** the context of the mod being constructed. */
    public static FMLJavaModLoadingContext get() { return sCurrent; }

    public IEventBus getModEventBus() { return mModBus; }

    /** constructs aClass with aModBus as its mod bus. */
    public static Object construct(Class<?> aClass, IEventBus aModBus) throws ReflectiveOperationException {
        sCurrent = new FMLJavaModLoadingContext(aModBus);
        try { return aClass.getConstructor().newInstance(); } finally { sCurrent = null; }
    }
}
