/*
 * The message arguments are the wrong value, the previous value, the index and the index before
 * it.
 */
package math;

public final class NotStrictlyIncreasingException extends MathIllegalNumberException {
    public NotStrictlyIncreasingException(Double wrong, Double previous, int index) {
        super(ErrorType.NOT_STRICTLY_INCREASING_SEQUENCE, wrong, previous, index, index - 1);
    }

}
