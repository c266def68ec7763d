/*
 * Collects error messages in two parallel lists, pairing entry i of patterns with entry i of
 * arguments. formatMessage formats each pair with MessageFormat. It takes the pattern from a
 * resource bundle under assets/ named after ErrorType when the bundle matches the requested
 * language and holds the key; otherwise it uses the ErrorType's built-in pattern. The formatted
 * messages are joined with ": ".
 */
package math;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ExceptionContext implements Serializable {
    public final ArrayList patterns = new ArrayList();
    public final ArrayList arguments = new ArrayList();


    public final void addMessage(ErrorType errorType, Object... values) {
        this.patterns.add(errorType);
        // Flattening lets a caller pass an array among its values and still have each element
        // become its own placeholder argument.
        this.arguments.add(ArrayUtils.flatten(values));
    }

    public final String formatMessage(Locale locale) {
        StringBuilder sb = new StringBuilder();
        int size = this.patterns.size();
        for (int i = 0; i < size; i++) {
            ErrorType errorType = (ErrorType) this.patterns.get(i);
            Object[] args = (Object[]) this.arguments.get(i);
            // Prefer the pattern from the resource bundle; fall back to the built-in one.
            String pattern = null;
            try {
                ResourceBundle bundle = ResourceBundle.getBundle("assets/"
                        + ErrorType.class.getName().replaceAll("\\.", "/"), locale);
                // getBundle can fall back to another locale or the base bundle, so a bundle is
                // used only when its language matches the request.
                if (bundle.getLocale().getLanguage().equals(locale.getLanguage())) {
                    pattern = bundle.getString(errorType.toString());
                }
            } catch (MissingResourceException e) {
            }
            if (pattern == null) {
                pattern = errorType.pattern;
            }
            MessageFormat messageFormat = new MessageFormat(pattern, locale);
            sb.append(messageFormat.format(args));
            if (i + 1 < size) {
                sb.append(": ");

            }
        }
        return sb.toString();
    }


}
