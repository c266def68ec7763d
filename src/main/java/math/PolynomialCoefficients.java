package math;

public final class PolynomialCoefficients {
    public double[] coefficients;

    public PolynomialCoefficients(double[] coefficients) {

        int polyDegree = coefficients.length;
        if (polyDegree == 0) {
            return; // No coefficients: the array stays null.
        }
        // Drop trailing zero coefficients.
        int maxDegree = polyDegree;
        while (maxDegree > 1 && coefficients[maxDegree - 1] == 0) {
            --maxDegree;
        }

        // Initialize the polynomial coefficients array.
        this.coefficients = new double[maxDegree];
        System.arraycopy(coefficients, 0, this.coefficients, 0, maxDegree);

    }


}
