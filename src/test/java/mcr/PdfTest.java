/*
 * Checks the pdfs, smooth, imfilter and deconvreg against values worked out by hand. The range
 * overloads take start, end and step before the distribution parameters, and their lengths follow
 * the colon rules. The point overloads take an x array instead. The pdfs are expected to be zero
 * outside their support and to use the limit form when the shape is zero.
 */
package mcr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The pdfs, smooth, imfilter and deconvreg, against values worked out from their definitions.
 */
public class PdfTest extends StartedTest {
	static final double TOLERANCE = 1e-12;

	@Test
	public void gevpdfOverRange() {
		// At x = 1, the location, z = 0 and so t = 1; the density is exp(-1) / scale = 0.18394
		// with scale 2.
		assertArrayEquals(new double[] { 0.20031207751830055, 0.18393972058572117, 0.13498686055502043 },
				MxFunction.gevpdf(0, 2, 1, 0.5, 2, 1), TOLERANCE);
	}

	@Test
	public void gevpdfAtPoints() {
		assertArrayEquals(new double[] { 0.1133312078857077, 0.24525296078096157, 0.11786167636024908 },
				MxFunction.gevpdf(new double[] { -1, 0.5, 3 }, -0.25, 1.5, 0.5), TOLERANCE);
	}

	@Test
	public void gppdf() {
		// With shape 0.5 and scale 2, the value at x = 1 is 0.5 * (1 + 0.25)^-3 = 0.256.
		assertArrayEquals(new double[] { 0.5, 0.256, 0.14814814814814814 }, MxFunction.gppdf(0, 2, 1, 0.5, 2, 0),
				TOLERANCE);
	}

	@Test
	public void normpdf() {
		assertArrayEquals(new double[] { 0.17603266338214976, 0.19947114020071635, 0.17603266338214976 },
				MxFunction.normpdf(-1, 1, 1, 0, 2), TOLERANCE);
	}

	@Test
	public void smoothWithOddEvenAndFractionSpans() {
		double[] y = { 1, 2, 3, 4, 10 };
		double[] smoothed = { 1, 2, 3, 17.0 / 3, 10 };
		// Span 3 averages three neighbours, for example (3 + 4 + 10) / 3 = 17/3 at index 3, and
		// leaves the end points as they are; span 4 and the fraction 0.5 of five points are
		// expected to give the same result.
		assertArrayEquals(smoothed, MxFunction.smooth(y, 3), TOLERANCE);
		assertArrayEquals(smoothed, MxFunction.smooth(y, 4), TOLERANCE);
		assertArrayEquals(smoothed, MxFunction.smooth(y, 0.5), TOLERANCE);
	}

	@Test
	public void imfilterCorrelatesAroundTheCentre() {
		double[] image = { 1, 2, 3, 4 };
		// This is correlation with zero padding: with {1, 2, 3} the first entry is 0 + 2·1 + 3·2 =
		// 8, where a flipped kernel would give 4. The two-tap kernel is anchored at its first tap,
		// so 1·1 + 2·2 = 5.
		assertArrayEquals(new double[] { 3, 6, 9, 7 }, MxFunction.imfilter(image, new double[] { 1, 1, 1 }), TOLERANCE);
		assertArrayEquals(new double[] { 8, 14, 20, 11 }, MxFunction.imfilter(image, new double[] { 1, 2, 3 }),
				TOLERANCE);
		assertArrayEquals(new double[] { 5, 8, 11, 4 }, MxFunction.imfilter(image, new double[] { 1, 2 }), TOLERANCE);
	}

	@Test
	public void deconvregUndoesACircularBlur() {
		// The blurred row is the circular convolution of the expected row with the kernel; for
		// example 0.2·6 + 0.6·1 + 0.2·4 = 2.6 wraps around the last sample.
		double[] blurred = { 2.6, 3.0, 3.6, 6.2, 6.0, 5.8, 4.4, 4.4 };
		assertArrayEquals(new double[] { 1, 4, 2, 8, 5, 7, 3, 6 },
				MxFunction.deconvreg(blurred, new double[] { 0.2, 0.6, 0.2 }), 1e-5);
	}

	@Test
	public void shapeZeroTakesTheLimitForm() {
		assertArrayEquals(new double[] { 0.36787944117144233, 0.2546463800435825 },
				MxFunction.gevpdf(new double[] { 0, 1 }, 0, 1, 0), TOLERANCE);
		assertArrayEquals(new double[] { 0.5, 0.3032653298563167 }, MxFunction.gppdf(0, 1, 1, 0, 2, 0), TOLERANCE);
	}

	@Test
	public void outsideTheSupportIsZero() {
		// Shape 0.5 with scale 1 has support 1 + 0.5x > 0, so x > -2 and -2 itself is excluded;
		// shape -0.5 bounds both supports below 2.
		assertArrayEquals(new double[] { 0, 0 }, MxFunction.gevpdf(new double[] { -3, -2 }, 0.5, 1, 0), 0);
		assertArrayEquals(new double[] { 0 }, MxFunction.gevpdf(new double[] { 3 }, -0.5, 1, 0), 0);
		assertArrayEquals(new double[] { 0, 0 }, MxFunction.gppdf(-2, -1, 1, 0.5, 1, 0), 0);
		assertArrayEquals(new double[] { 0 }, MxFunction.gppdf(3, 3, 1, -0.5, 1, 0), 0);
	}

	@Test
	public void rangesFollowTheColon() {
		// 0:0.1:1 has 11 points, a zero step or a step pointing away from the end gives none, and
		// 2:1:2 gives one.
		assertEquals(11, MxFunction.normpdf(0, 1, 0.1, 0, 1).length);
		assertEquals(0, MxFunction.normpdf(0, 1, 0, 0, 1).length);
		assertEquals(0, MxFunction.gevpdf(0, 1, -1, 0, 1, 0).length);
		assertEquals(1, MxFunction.gppdf(2, 2, 1, 0, 1, 0).length);
	}
}
