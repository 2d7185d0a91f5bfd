// Stand-in for the host (Minecraft 1.20.1): a list of stacks or ingredients.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;

public class NonNullList<E> extends ArrayList<E> {
    /** an empty list that grows. */
    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(); }

    /** a list of aSize copies of aFill. */
    public static <E> NonNullList<E> m_122780_(int aSize, E aFill) {
        NonNullList<E> rList = new NonNullList<>();
        // Unlike Minecraft's, this list grows and accepts null.
        rList.addAll(Collections.nCopies(aSize, aFill));
        return rList;
    }
}
