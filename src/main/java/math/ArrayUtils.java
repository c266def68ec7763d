/*
 * Flattens nested Object arrays depth first into one array, keeping the order and any null
 * elements. A null input gives an empty array, and {1, {2, {3}}, 4} becomes {1, 2, 3, 4}.
 */
package math;

import java.util.ArrayList;

public abstract class ArrayUtils {

    public static Object[] flatten(Object[] values) {
        ArrayList list = new ArrayList();
        if (values != null) {
            for (Object value : values) {
                if (value instanceof Object[]) {
                    for (Object nested : flatten((Object[]) value)) {
                        list.add(nested);
                    }
                } else {
                    list.add(value);
                }
            }
        }
        return list.toArray();
    }
}
