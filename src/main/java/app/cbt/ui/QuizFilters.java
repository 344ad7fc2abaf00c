/*
 * Static helpers that turn stored or user-given study settings into allowed values. They give
 * profile defaults, the mode, a question count snapped to 20, 50 or 100, a 7-bit mask, three
 * filter keys and a theme. Any input outside the allowed sets falls back to a default value
 * instead of failing.
 */
package app.cbt.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class QuizFilters {

    /**
     * The seven recognised filter keys. asList gives a fixed-size view, so this list cannot be
     * added to or removed from.
     */
    public static final List allFilterKeys;

    static {
        allFilterKeys = ArraysKt.asList(new String[]{"wrong", "custom", "records", "rankings", "board", "search", "offline"});
    }

    /**
     * Keys used, in this order, to fill the selection up to three.
     */
    public static final List defaultFilterKeys;

    static {
        defaultFilterKeys = ArraysKt.asList(new String[]{"wrong", "custom", "rankings"});
    }

    /**
     * "quick" gives 20 questions in practice with the flag true, and "exam" gives 100 in exam
     * mode. Any other string, including an unknown one, gives standard with 50 in practice.
     */
    public static final StudyDefaults forProfile(String profile) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        if (profile.equals("quick")) {
            return new StudyDefaults("quick", 20, "practice", true);
        }
        if (profile.equals("exam")) {
            return new StudyDefaults("exam", 100, "exam", false);
        }
        return new StudyDefaults("standard", 50, "practice", false);
    }

    public static final String modeOf(String mode) {
        // Only an exact "exam" matches, so "Exam" or "" give "practice". A null mode throws, since
        // equals is called on it.
        return mode.equals("exam") ? "exam" : "practice";
    }

    /**
     * Only a strictly smaller distance replaces the current best, so ties go to the smaller count.
     * For example 35 gives 20, 75 gives 50, and 500 gives 100.
     */
    public static final int nearestQuestionCount(int count) {
        Iterator iterator = ArraysKt.asList(new Integer[]{20, 50, 100}).iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        } else {
            Object nearest = iterator.next();
            int nearestDistance = Math.abs(((Number) nearest).intValue() - count);
            if (iterator.hasNext()) {
                do {
                    Object candidate = iterator.next();
                    int distance = Math.abs(((Number) candidate).intValue() - count);
                    if (nearestDistance > distance) {
                        nearest = candidate;
                        nearestDistance = distance;
                    }
                } while (iterator.hasNext());
            }

            return ((Number) nearest).intValue();
        }
    }

    public static final int normalizeMask(int mask) {
        // Keeps the low seven bits, and a result of zero becomes 127 with all bits set. For
        // example 130 gives 2, 128 gives 127, and -1 gives 127.
        Integer masked = 127 & mask;
        if (masked == 0) {
            masked = null;
        }

        if (masked != null) {
            mask = masked;
        } else {
            mask = 127;
        }

        return mask;
    }

    // Keeps at most three distinct known keys, then tops the list up from the defaults.
    public static final ArrayList selectFilterKeys(ArrayList keys) {
        // Unknown keys and nulls are dropped, and the LinkedHashSet removes repeats while keeping
        // first-seen order. For example ["search","board","search","x"] becomes
        // ["search","board"], and "wrong" is then added. An empty input gives the three defaults.
        // The result always has exactly three distinct keys.
        Iterator iterator = keys.iterator();

        ArrayList known = new ArrayList();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (allFilterKeys.contains(key)) {
                known.add(key);
            }
        }

        List distinct = CollectionsKt.toList(new LinkedHashSet(known));
        List selected;
        if (3 < distinct.size()) {
            ArrayList limited = new ArrayList(3);
            Iterator distinctIterator = distinct.iterator();

            for (int taken = 0; distinctIterator.hasNext(); ++taken) {
                limited.add(distinctIterator.next());
                if (taken + 1 == 3) {
                    break;
                }
            }

            int limitedSize = limited.size();
            if (limitedSize == 0) {
                selected = CollectionsKt.emptyList();
            } else if (limitedSize != 1) {
                selected = limited;
            } else {
                selected = CollectionsKt.listOf(limited.get(0));
            }
        } else {
            selected = CollectionsKt.toList(distinct);
        }

        // A mutable copy, so the defaults can be appended without changing selected.
        ArrayList result = new ArrayList(selected);
        Iterator defaults = defaultFilterKeys.iterator();

        while (defaults.hasNext()) {
            String key = (String) defaults.next();
            if (result.size() < 3 && !result.contains(key)) {
                result.add(key);
            }
        }

        return result;
    }

    public static final String normalizeTheme(String theme) {
        // Any value outside system, light or dark, including null, becomes "system".
        if (!ArraysKt.toSet(new String[]{"system", "light", "dark"}).contains(theme)) {
            theme = null;
        }

        if (theme == null) {
            theme = "system";
        }

        return theme;
    }
}
