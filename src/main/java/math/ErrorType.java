/*
 * Each constant keeps a java.text.MessageFormat pattern in its public pattern field; the numbered
 * placeholders take the format arguments by index, not by their position in the text.
 */
package math;

/**
 * The messages of the interpolation errors, as MessageFormat patterns.
 */
public enum ErrorType implements Localizable {
    DIMENSIONS_MISMATCH_SIMPLE("{0} != {1}"),
    NOT_STRICTLY_INCREASING_SEQUENCE("points {3} and {2} are not strictly increasing ({1} >= {0})"),
    NOT_ENOUGH_POINTS_IN_SPLINE_PARTITION("spline partition must have at least {0} points, got {1}"),
    NUMBER_OF_POINTS("{0} points are required, got only {1}");

    public final String pattern;

    ErrorType(String pattern) {
        this.pattern = pattern;
    }
}
