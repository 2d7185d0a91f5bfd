/*
 * Holds only the prefix name; equality is identity, and one made here directly is not in
 * OP.PREFIXES, so registerOre never finds it.
 */
package zallarix.oredict;

/**
 * The first part of an ore dictionary name, such as "ore" in "oreIron"; made through OP.make.
 */
public final class OreDictPrefix {
    public final String mNameInternal;

    public OreDictPrefix(String aNameInternal) { mNameInternal = aNameInternal; }

    @Override public String toString() { return mNameInternal; }
}
