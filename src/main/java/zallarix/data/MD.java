/*
 * Lists mod ids; GAPI's id matches the one in GT_API's @Mod annotation.
 */
package zallarix.data;

/**
 * Mod Data: the ids of the mods.
 */
public enum MD {
    GAPI("zallarix");

    /** the mod id. */
    public final String mID;

    MD(String aID) { mID = aID; }
}
