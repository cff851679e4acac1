/*
 * Checks the fit functions on fixed samples built from known quantile functions, comparing the
 * returned parameters with the ones that generated the data. `sample` evaluates a quantile
 * function at n evenly spaced probabilities. The static GEV and PDF fields each feed more than one
 * test. Rejected inputs are expected to come back as null rather than throw.
 */
package mcr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.function.DoubleUnaryOperator;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * The fits, on samples made from known parameters.
 */
public class FitTest extends StartedTest {
	/** The quantiles at (i - 0.5) / n of a distribution. */
	static double[] sample(int n, DoubleUnaryOperator quantile) {
		double[] x = new double[n];
		for (int i = 1; i <= n; i++) {
			// The half-step offset keeps p strictly inside (0, 1), where these quantile functions
			// stay finite; for n = 500, p runs from 0.001 to 0.999.
			x[i - 1] = quantile.applyAsDouble((i - 0.5) / n);
		}
		return x;
	}

	/** GEV with shape 0.1, scale 2 and location 10. */
	static final double[] GEV = sample(500, p -> 10 + 2 * (Math.pow(-Math.log(p), -0.1) - 1) / 0.1);

	@Test
	public void normfit() {
		// The mean is 5, and the squared deviations add up to 9+1+1+1+0+0+4+16 = 32; dividing by n
		// - 1 = 7 makes the second entry the sample standard deviation, so a single value gives 0.
		assertArrayEquals(new double[] { 5, Math.sqrt(32.0 / 7) },
				MxFunction.normfit(new double[] { 2, 4, 4, 4, 5, 5, 7, 9 }), 1e-12);
		assertArrayEquals(new double[] { 3, 0 }, MxFunction.normfit(new double[] { 3 }), 0);
	}

	@Test
	public void gevfit() {
		// The expected array gives the order of the result: shape, scale, location.
		assertArrayEquals(new double[] { 0.1, 2, 10 }, MxFunction.gevfit(GEV), 0.01);
	}

	@Test
	public void gpfit() {
		assertArrayEquals(new double[] { 0.3, 1.5 },
				MxFunction.gpfit(sample(500, p -> 1.5 * (Math.pow(1 - p, -0.3) - 1) / 0.3)), 0.01);
	}

	/** The range 0:0.01:40 and the pdf of the GEV above on it. */
	static final double[] AXIS = IntStream.rangeClosed(0, 4000).mapToDouble(i -> i * 0.01).toArray();
	/**
	 * The range 0:0.01:40 has 4001 points, one for each entry of AXIS.
	 */
	static final double[] PDF = MxFunction.gevpdf(0, 40, 0.01, 0.1, 2, 10);

	@Test
	public void gevfitpdf() {
		assertArrayEquals(new double[] { 0.1, 2, 10 }, MxFunction.gevfitpdf(500, AXIS, PDF), 0.01);
	}

	@Test
	public void gevfitpdfWithShape() {
		assertArrayEquals(new double[] { 0.1, 2, 10 }, MxFunction.gevfitpdf(500, AXIS, PDF, 0.1), 0.01);
	}

	@Test
	public void rejectedInputsReturnNull() {
		assertNull(MxFunction.normfit(new double[0]));
		assertNull(MxFunction.gevfit(new double[] { 1 }));
		assertNull(MxFunction.gpfit(new double[] { 1, -1, 2 }));
		assertNull(MxFunction.gevfitpdf(1, new double[] { 0, 1 }, new double[] { 1, 1 }));
		assertNull(MxFunction.gevfitpdf(5, new double[] { 0, 1 }, new double[] { 0, 0 }));
		assertNull(MxFunction.gevfitpdf(5, new double[] { 0, 1 }, new double[] { 0, 0 }, 0.1));
	}
}
