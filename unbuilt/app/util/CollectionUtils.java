/*
 * Copies an ItemSequence's items into a List, returning EmptyList or SingletonList for zero or one
 * item and an ArrayList otherwise.
 */
package app.util;

import collections.EmptyList;
import collections.SingletonList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils extends CollectionUtilsBase {
    public static List toList(ItemSequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        // Only sequences of two or more items reach the ArrayList below.
        if (!it.hasNext()) {
            return SingletonList.of(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
