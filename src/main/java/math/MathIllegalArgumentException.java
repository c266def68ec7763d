/*
 * An argument exception whose text comes from an ExceptionContext holding the constructor's
 * message. getMessage renders it for Locale.US, and getLocalizedMessage renders it for the default
 * locale.
 */
package math;

import java.util.Locale;

public abstract class MathIllegalArgumentException extends IllegalArgumentException {
    public final ExceptionContext context = new ExceptionContext();

    @Override
    public final String getLocalizedMessage() {
        return this.context.formatMessage(Locale.getDefault());
    }

    @Override
    public final String getMessage() {
        return this.context.formatMessage(Locale.US);
    }

    public MathIllegalArgumentException(ErrorType localizable, Object... arguments) {
        this.context.addMessage(localizable, arguments);
    }
}
