/*
 * Named tag compared by identity, since equals is not overridden: two TagData with one name are
 * different tags.
 */
package zallarix.code;

/**
 * A tag that materials carry.
 */
public final class TagData {
    public final String mName;

    public TagData(String aName) { mName = aName; }

    @Override public String toString() { return mName; }
}
