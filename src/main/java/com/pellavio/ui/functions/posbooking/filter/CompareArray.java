/*
 * Tests whether two collections hold the same elements, using a supplied element comparator. It
 * returns 0 when every lhs element matches some rhs element and every rhs element matches some lhs
 * element, and 1 otherwise. It never orders the collections.
 */
package com.pellavio.ui.functions.posbooking.filter;

import java.util.Collection;
import java.util.Comparator;

class CompareArray<E> implements Comparator<Collection<E>> {
    private Comparator<E> eComparator;

    CompareArray(Comparator<E> comparator) {
        eComparator = comparator;
    }

    @Override
    public int compare(Collection<E> lhs, Collection<E> rhs) {
        // Two nulls compare equal, and a single null compares unequal.
        if (lhs == null || rhs == null) {
            if (lhs == null && rhs == null) {
                return 0;
            }
            return 1;
        }

        // A non-empty lhs against an empty rhs is caught later: in the first outer pass no rhs
        // element can match, so flagExists stays false.
        if (lhs.isEmpty() && !rhs.isEmpty()) {
            return 1;
        }
        // Only presence is checked in each direction, so counts are ignored: lhs [a, a] and rhs
        // [a] compare equal.
        for (E o1 : lhs) {

            boolean flagExists = false;
            for (E o2 : rhs) {
                if (eComparator.compare(o1, o2) == 0) {
                    flagExists = true;
                }
                // every element of rhs must also be present in lhs
                boolean flagExistsO2 = false;
                // This reverse check is repeated for each lhs element, although the first outer
                // pass already settles it.
                for (E o11 : lhs) {
                    if (eComparator.compare(o11, o2) == 0) {
                        flagExistsO2 = true;
                    }
                }
                if (!flagExistsO2) {
                    return 1;
                }
            }

            if (!flagExists) {
                return 1;
            }
        }

        // Two empty collections reach here and compare equal
        // because the loop body never runs.
        return 0;
    }
}
