/*
 * Materials by name in a global table, each with a set of tags; get returns one object per name,
 * so tags put on it are seen by every entry of that material.
 */
package zallarix.oredict;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import zallarix.code.TagData;

/**
 * A material, such as "Iron" in "oreIron", with its tags.
 */
public final class OreDictMaterial {
    /**
     * Names match exactly, so "Copper" and "copper" are two materials.
     */
    private static final Map<String, OreDictMaterial> MATERIALS = new HashMap<>();
    /**
     * TagData compares by identity, so contains needs the same instance, such as
     * TD.Processing.FURNACE.
     */
    private final Set<TagData> mTags = new HashSet<>();

    private OreDictMaterial() {}

    /** @return the material with this name, made the first time it is asked for. */
    public static OreDictMaterial get(String aName) { return MATERIALS.computeIfAbsent(aName, aKey -> new OreDictMaterial()); }

    /** adds the tags and returns this. */
    public OreDictMaterial put(TagData... aTags) { Collections.addAll(mTags, aTags); return this; }

    public boolean contains(TagData aTag) { return mTags.contains(aTag); }
}
