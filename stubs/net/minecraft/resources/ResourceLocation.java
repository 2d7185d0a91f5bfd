// Stand-in for the host (Minecraft 1.20.1): a namespaced id, "minecraft" when none is given.
package net.minecraft.resources;

public class ResourceLocation {
    private final String mNamespace, mPath;

    public ResourceLocation(String aNamespace, String aPath) { mNamespace = aNamespace; mPath = aPath; }

    public ResourceLocation(String aID) {
        // Takes any characters; Minecraft throws on ids with invalid characters.
        this(aID.contains(":") ? aID.substring(0, aID.indexOf(':')) : "minecraft", aID.substring(aID.indexOf(':') + 1));
    }

    @Override public boolean equals(Object aOther) { return aOther instanceof ResourceLocation tOther && toString().equals(tOther.toString()); }

    @Override public int hashCode() { return toString().hashCode(); }

    @Override public String toString() { return mNamespace + ":" + mPath; }
}
