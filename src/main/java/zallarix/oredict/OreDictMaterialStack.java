/*
 * Wraps the material of an entry; no amount is held.
 */
package zallarix.oredict;

/**
 * The material of an ore dictionary entry.
 */
public final class OreDictMaterialStack {
    public final OreDictMaterial mMaterial;

    public OreDictMaterialStack(OreDictMaterial aMaterial) { mMaterial = aMaterial; }
}
