/*
 * Scans until the first value that is not greater than its predecessor, then throws with that
 * value, the predecessor and the index; {1, 3, 3} fails at index 2. An empty array fails on
 * values[0] with ArrayIndexOutOfBoundsException.
 */
package math;

public abstract class OrderChecker {
    public static void checkStrictlyIncreasing(double[] values) {
        double previous = values[0];
        int length = values.length;
        int i = 1;
        while (i < length) {
            double current = values[i];
            if (current <= previous) {
                break;
            }
            previous = current;
            i++;
        }
        if (i != length) {
            throw new NotStrictlyIncreasingException(values[i], previous, i);
        }
    }
}
