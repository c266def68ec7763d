package app.glucose.decode;

import com.elrenor.bloodSugar.model.BloodSugarEntity;

import java.util.Comparator;

public final class EntityTimeAscComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        BloodSugarEntity bloodSugarEntity = (BloodSugarEntity) obj;
        BloodSugarEntity bloodSugarEntity2 = (BloodSugarEntity) obj2;
        return (int) (bloodSugarEntity.getTimeCreate() - bloodSugarEntity2.getTimeCreate());
    }
}
