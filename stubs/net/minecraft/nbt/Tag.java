// Stand-in for the host (Minecraft 1.20.1): a value of a stack's data tag.
package net.minecraft.nbt;

public interface Tag {
    /** a deep copy. */
    Tag m_6426_();
}
