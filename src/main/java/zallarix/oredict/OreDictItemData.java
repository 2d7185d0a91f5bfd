/*
 * Pairs a prefix with an optional material for one stack, as registerOre fills it in.
 */
package zallarix.oredict;

/**
 * What the ore dictionary knows of a stack: the prefix and material of its first name.
 */
public final class OreDictItemData {
    public final OreDictPrefix mPrefix;
    /** null when the name has nothing after its prefix. */
    public final OreDictMaterialStack mMaterial;

    public OreDictItemData(OreDictPrefix aPrefix, OreDictMaterialStack aMaterial) { mPrefix = aPrefix; mMaterial = aMaterial; }

    /** @return whether both prefix and material are known. */
    public boolean nonemptyData() { return mPrefix != null && mMaterial != null; }
}
