/*
 * Builds a natural cubic spline through the points. Forward elimination of the tridiagonal system
 * stores ratios in mu and partial right-hand sides in z. Back substitution then yields c, and b
 * and d follow from neighbouring c values. Segment i becomes y[i] + b t + c t^2 + d t^3, with t =
 * x - x[i].
 */
package math;

public abstract class SplineInterpolator {
    public static PolynomialSplineFunction interpolate(double[] x, double[] y) {
        if (x.length != y.length) {
            throw new DimensionMismatchException(x.length, y.length);
        }
        // Fewer than three points are rejected, and the next line requires x to be strictly
        // increasing.
        if (x.length < 3) {
            throw new TooFewValuesException(ErrorType.NUMBER_OF_POINTS, x.length, 3);
        }
        int n = x.length - 1;
        OrderChecker.checkStrictlyIncreasing(x);
        double[] h = new double[n];
        for (int i = 0; i < n; i++) {
            h[i] = x[i + 1] - x[i];
        }
        double[] mu = new double[n];
        double[] z = new double[n + 1];
        mu[0] = 0.0d;
        z[0] = 0.0d;
        for (int i = 1; i < n; i++) {
            int prev = i - 1;
            double g = ((x[i + 1] - x[prev]) * 2.0d) - (h[prev] * mu[prev]);
            mu[i] = h[i] / g;
            double cross = y[i + 1] * h[prev] - (x[i + 1] - x[prev]) * y[i];
            z[i] = (((y[prev] * h[i]) + cross) * 3.0d / (h[i] * h[prev]) - (h[prev] * z[prev])) / g;
        }
        double[] b = new double[n];
        double[] c = new double[n + 1];
        double[] d = new double[n];
        // c[n] = 0 here, and mu[0] = z[0] = 0 makes c[0] zero too; these are the natural boundary
        // conditions.
        z[n] = 0.0d;
        c[n] = 0.0d;
        for (int j = n - 1; j >= 0; j--) {
            c[j] = z[j] - (mu[j] * c[j + 1]);
            b[j] = (y[j + 1] - y[j]) / h[j] - (((c[j] * 2.0d) + c[j + 1]) * h[j]) / 3.0d;
            d[j] = (c[j + 1] - c[j]) / (h[j] * 3.0d);
        }
        PolynomialCoefficients[] polynomials = new PolynomialCoefficients[n];
        // One array can serve every segment because each PolynomialCoefficients copies it. That
        // copy also drops trailing zero terms, so a linear segment keeps fewer coefficients.
        double[] coefficients = new double[4];
        for (int i = 0; i < n; i++) {
            coefficients[0] = y[i];
            coefficients[1] = b[i];
            coefficients[2] = c[i];
            coefficients[3] = d[i];
            polynomials[i] = new PolynomialCoefficients(coefficients);
        }
        return new PolynomialSplineFunction(x, polynomials);
    }


}
