// Stand-in for the host (Minecraft 1.20.1): the registries a Level hands to recipes. Nothing here reads them.
package net.minecraft.core;

/**
 * Has no methods, unlike Minecraft's.
 */
public interface RegistryAccess {}
