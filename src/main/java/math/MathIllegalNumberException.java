/*
 * Puts the offending number first; the context flattens the trailing arguments array, so its
 * values follow as separate arguments.
 */
package math;

public abstract class MathIllegalNumberException extends MathIllegalArgumentException {
    public MathIllegalNumberException(ErrorType localizable, Number number, Object... arguments) {
        super(localizable, number, arguments);
    }
}
