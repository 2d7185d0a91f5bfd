// Stand-in for the host (Forge 1.20.1): fired on a mod bus once for each registry.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> mRegistry;

    public RegisterEvent(IForgeRegistry<?> aRegistry) { mRegistry = aRegistry; }

    public IForgeRegistry<?> getForgeRegistry() { return mRegistry; }
}
