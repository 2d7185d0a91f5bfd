/*
 * Groups the materials' tags by purpose; each tag is a single TagData instance compared by
 * identity.
 */
package zallarix.data;

import zallarix.code.TagData;

/**
 * Tag Data of materials.
 */
public class TD {
    public static class Processing {
        /** the material's raw ore may go into a furnace. */
        public static final TagData FURNACE = new TagData("PROCESSING.FURNACE");
    }
}
