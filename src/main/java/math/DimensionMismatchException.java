/*
 * Passes the wrong size and the expected size as message arguments; the extra constructor argument
 * is not used.
 */
package math;

public final class DimensionMismatchException extends MathIllegalNumberException {

    public DimensionMismatchException(int wrong, int expected) {
        this(wrong, expected, 0);
    }

    public DimensionMismatchException(int wrong, int expected, int extra) {
        super(ErrorType.DIMENSIONS_MISMATCH_SIMPLE, wrong, expected);
    }
}
