/*
 * Rounds half-up to one decimal using the exact binary value, so 2.35f (stored as 2.3499999…)
 * gives 2.3.
 */
package app.nfc;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class FloatUtils {
    public static float roundToOneDecimal(float origValue) {
        if (origValue == 0.0F) {
            return origValue;
        } else {
            try {
                BigDecimal bd = new BigDecimal(origValue);
                bd = bd.setScale(1, RoundingMode.HALF_UP);
                return bd.floatValue();
            } catch (Exception e) {
                e.printStackTrace();
                return origValue;
            }
        }
    }
}
