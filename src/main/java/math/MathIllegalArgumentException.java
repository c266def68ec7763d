package math;

import java.util.Locale;

public abstract class MathIllegalArgumentException extends IllegalArgumentException {
    public final ExceptionContext context = new ExceptionContext();

    @Override
    public final String getLocalizedMessage() {
        ExceptionContext exceptionContext = this.context;
        Locale locale = Locale.getDefault();
        return exceptionContext.formatMessage(locale);
    }

    @Override
    public final String getMessage() {
        ExceptionContext exceptionContext = this.context;
        Locale locale = Locale.US;
        return exceptionContext.formatMessage(locale);
    }

    public MathIllegalArgumentException(ErrorType localizable, Object... arguments) {
        this.context.addMessage(localizable, arguments);
    }
}
