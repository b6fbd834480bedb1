/*
 * Compares Map.Entry objects by Integer value. With selectedMap's id-to-position entries, this
 * orders picks by row: positions 5 and 2 give 3, so 2 sorts first.
 */
package cn.miteren.activity;

import java.util.Comparator;
import java.util.Map;

class ZhentiTitleEntryComparator implements Comparator {
    final Activity_ZhentiTitle owner;

    ZhentiTitleEntryComparator(Activity_ZhentiTitle activity) {
        this.owner = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((Map.Entry<String, Integer>) lhs, (Map.Entry<String, Integer>) rhs);
    }

    public int compareEntries(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
        return e1.getValue() - e2.getValue();
    }
}
