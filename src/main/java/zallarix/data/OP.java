/*
 * Keeps one OreDictPrefix per name: registerOre searches PREFIXES for the longest prefix of a name
 * and calls make when the prefix is new.
 */
package zallarix.data;

import java.util.ArrayList;
import java.util.List;

import zallarix.oredict.OreDictPrefix;

/**
 * Ore dictionary prefixes.
 */
public class OP {
    /** every prefix made so far; an ore dictionary name starts with the longest that fits it. */
    public static final List<OreDictPrefix> PREFIXES = new ArrayList<>();

    /**
     * PREFIXES is declared above, so it exists before these make calls run during class
     * initialization.
     */
    public static final OreDictPrefix
        ore = make("ore"), oreDeepslate = make("oreDeepslate"), oreNetherrack = make("oreNetherrack"), oreEndstone = make("oreEndstone"), oreBlackgranite = make("oreBlackgranite"), oreRedgranite = make("oreRedgranite"), oreMarble = make("oreMarble"), oreBasalt = make("oreBasalt"), oreRaw = make("oreRaw"),
        ingot = make("ingot"), gem = make("gem"), dust = make("dust"), dustSmall = make("dustSmall"), dustTiny = make("dustTiny"), crushed = make("crushed"), crushedPurified = make("crushedPurified"), crushedCentrifuged = make("crushedCentrifuged"), nugget = make("nugget"), rockGt = make("rockGt");

    /** @return the prefix with this name, made the first time it is asked for. */
    public static OreDictPrefix make(String aName) {
        // Linear search by name, so asking twice returns the same object; OreDictPrefix has no
        // equals and relies on this.
        for (OreDictPrefix tPrefix : PREFIXES) if (tPrefix.mNameInternal.equals(aName)) return tPrefix;
        OreDictPrefix rPrefix = new OreDictPrefix(aName);
        PREFIXES.add(rPrefix);
        return rPrefix;
    }
}
