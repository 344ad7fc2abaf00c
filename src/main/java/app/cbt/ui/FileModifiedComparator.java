/*
 * Orders File objects by lastModified, oldest first. A missing file reports 0 and so sorts first,
 * and non-File arguments throw ClassCastException.
 */
package app.cbt.ui;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileModifiedComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        long left = ((File) first).lastModified();
        long right = ((File) second).lastModified();
        return ComparisonsKt.compareValues(left, right);
    }
}
