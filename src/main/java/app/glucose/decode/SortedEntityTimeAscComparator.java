/*
 * Orders blood sugar entities by creation time, earliest first; decode applies it after trends are
 * set.
 */
package app.glucose.decode;

import com.elrenor.bloodSugar.model.BloodSugarEntity;

import java.util.Comparator;

public final class SortedEntityTimeAscComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return (int) (((BloodSugarEntity) first).getTimeCreate() - ((BloodSugarEntity) second).getTimeCreate());
    }
}
