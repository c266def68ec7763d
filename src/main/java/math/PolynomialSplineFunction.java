/*
 * A piecewise polynomial over strictly increasing knots, where segment i covers knots[i] to
 * knots[i+1]. The constructor requires at least two knots, exactly one polynomial fewer than
 * knots, and strict ordering, then copies both arrays. value finds the segment by binary search
 * and evaluates its polynomial at the offset from the segment's left knot.
 */
package math;

import java.util.Arrays;

public final class PolynomialSplineFunction {
    public final double[] knots;
    public final PolynomialCoefficients[] polynomials;
    public final int segmentCount;

    public PolynomialSplineFunction(double[] knots, PolynomialCoefficients[] polynomials) {
        if (knots.length < 2) {
            throw new TooFewValuesException(ErrorType.NOT_ENOUGH_POINTS_IN_SPLINE_PARTITION, 2, knots.length);
        }
        if (knots.length - 1 != polynomials.length) {
            throw new DimensionMismatchException(polynomials.length, knots.length);
        }
        OrderChecker.checkStrictlyIncreasing(knots
        );
        this.knots = new double[knots.length];
        this.segmentCount = knots.length - 1;
        System.arraycopy(knots, 0, this.knots, 0, this.knots.length);
        this.polynomials = new PolynomialCoefficients[this.segmentCount];
        System.arraycopy(polynomials, 0, this.polynomials, 0, this.segmentCount);
    }


    public final double value(double x) {
        double result = -1.0d;
        // Outside the knot range the result stays -1.
        if (x < this.knots[0] || x > this.knots[this.segmentCount]) {
            return result;
        }
        // An exact hit returns the knot index. A miss returns -(insertion point) - 1, and -segment
        // - 2 turns that into the left knot's index: for knots {0, 1, 2} and x = 1.5 the search
        // gives -3, so segment is 1.
        int segment = Arrays.binarySearch(this.knots, x);
        if (segment < 0) {
            segment = -segment - 2;
        }
        // An x equal to the last knot is found at index segmentCount, which has no polynomial, so
        // it uses the last segment.
        if (segment >= this.polynomials.length) {
            segment--;
        }
        PolynomialCoefficients polynomial = this.polynomials[segment];
        double offset = x - this.knots[segment];
        double[] coefficients = polynomial.coefficients;
        int length = coefficients.length;
        // Evaluates with Horner's rule, starting from the highest coefficient.
        if (length != 0) {
            result = coefficients[length - 1];
            for (int j = length - 2; j >= 0; j--) {
                result = (result * offset) + coefficients[j];
            }
        }
        return result;
    }


}
