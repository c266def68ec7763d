/*
 * Carries the count and the bound as message arguments, in the order the caller gives them.
 */
package math;

public final class TooFewValuesException extends MathIllegalNumberException {
   public TooFewValuesException(ErrorType localizable, Integer value, Integer bound) {
        super(localizable, value, bound);
    }
}
