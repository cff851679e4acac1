/*
 * Static Java front end to the native library routines: each method turns Java doubles into
 * runtime arrays, calls one mlf routine with nargout 1 and a one-slot output array, and copies the
 * result back as a double[]. A false return from the routine yields null instead of an array.
 * Scalars made with mxCreateDoubleScalar_proxy are destroyed right after the call, while arrays
 * held in MxMatrix wrappers, results included, are left to MxMatrix finalization. mxInit must run
 * before any of these calls and mxTerminate after the last one.
 */
package mcr;

public class MxFunction {
	static McrLibrary rtlib = McrLibrary.INSTANCE;
	static MatlabLibrary matlablib = MatlabLibrary.INSTANCE;

	/**
	 * Call this once before any other method here; the runtime must start before the library. On
	 * failure the JVM exits with status 1.
	 */
	public static void mxInit() {
		if (!rtlib.mclInitializeApplication_proxy(null, 0)) {
			System.out.println("Failed to initialized matlab runtime");
			System.exit(1);
		}
		if (!matlablib.libmatlabInitialize()) {
			System.out.println("Failed to initialize matlab library");
			System.exit(1);
		}
	}

	/**
	 * Terminates in the reverse of mxInit's order: the library first, then the runtime it was
	 * started on.
	 */
	public static void mxTerminate() {
		System.out.println("---------Terminating lib-------");
		matlablib.libmatlabTerminate();
		System.out.println("---------Terminating RT-------");
		rtlib.mclTerminateApplication_proxy();
	}

	/**
	 * Passes the range bounds, step and three distribution parameters as six scalar arrays; y[0]
	 * is read only when the call returns true, and its data is copied out before the inputs are
	 * destroyed, which happens whether or not the call succeeded.
	 */
	public static double[] gevpdf(double start, double end, double interval, double k, double scale, double location) {
		mxArray mStart = rtlib.mxCreateDoubleScalar_proxy(start);
		mxArray mEnd = rtlib.mxCreateDoubleScalar_proxy(end);
		mxArray mInterval = rtlib.mxCreateDoubleScalar_proxy(interval);
		mxArray mK = rtlib.mxCreateDoubleScalar_proxy(k);
		mxArray mScale = rtlib.mxCreateDoubleScalar_proxy(scale);
		mxArray mLocation = rtlib.mxCreateDoubleScalar_proxy(location);
		mxArray y[] = new mxArray[1];
		double[] value = null;
		if (matlablib.mlfPdfgev(1, y, mStart, mEnd, mInterval, mK, mScale, mLocation)) {
			value = new MxMatrix(y[0]).getArray();
		}
		rtlib.mxDestroyArray_proxy(mStart);
		rtlib.mxDestroyArray_proxy(mEnd);
		rtlib.mxDestroyArray_proxy(mInterval);
		rtlib.mxDestroyArray_proxy(mK);
		rtlib.mxDestroyArray_proxy(mScale);
		rtlib.mxDestroyArray_proxy(mLocation);

		return value;
	}

	/**
	 * Evaluates at given points instead of a range: range becomes a 1×n row, and only the three
	 * scalar parameters are destroyed here.
	 */
	public static double[] gevpdf(double[] range, double k, double scale, double location) {
		MxMatrix mRange = new MxMatrix(range);
		mxArray mK = rtlib.mxCreateDoubleScalar_proxy(k);
		mxArray mScale = rtlib.mxCreateDoubleScalar_proxy(scale);
		mxArray mLocation = rtlib.mxCreateDoubleScalar_proxy(location);
		mxArray y[] = new mxArray[1];
		double[] value = null;
		if (matlablib.mlfPdfgev2(1, y, mRange.getMxArray(), mK, mScale, mLocation)) {
			value = new MxMatrix(y[0]).getArray();
		}
		rtlib.mxDestroyArray_proxy(mK);
		rtlib.mxDestroyArray_proxy(mScale);
		rtlib.mxDestroyArray_proxy(mLocation);

		return value;
	}

	/**
	 * Same marshalling as the six-argument gevpdf, routed to mlfPdfgp.
	 */
	public static double[] gppdf(double start, double end, double interval, double k, double scale, double location) {
		mxArray mStart = rtlib.mxCreateDoubleScalar_proxy(start);
		mxArray mEnd = rtlib.mxCreateDoubleScalar_proxy(end);
		mxArray mInterval = rtlib.mxCreateDoubleScalar_proxy(interval);
		mxArray mK = rtlib.mxCreateDoubleScalar_proxy(k);
		mxArray mScale = rtlib.mxCreateDoubleScalar_proxy(scale);
		mxArray mLocation = rtlib.mxCreateDoubleScalar_proxy(location);

		mxArray y[] = new mxArray[1];
		double[] value = null;
		if (matlablib.mlfPdfgp(1, y, mStart, mEnd, mInterval, mK, mScale, mLocation)) {
			value = new MxMatrix(y[0]).getArray();
		}
		rtlib.mxDestroyArray_proxy(mStart);
		rtlib.mxDestroyArray_proxy(mEnd);
		rtlib.mxDestroyArray_proxy(mInterval);
		rtlib.mxDestroyArray_proxy(mK);
		rtlib.mxDestroyArray_proxy(mScale);
		rtlib.mxDestroyArray_proxy(mLocation);

		return value;

	}

	/**
	 * Five scalars here, since the routine takes mean and standard deviation in place of shape,
	 * scale and location.
	 */
	public static double[] normpdf(double start, double end, double interval, double mean, double stdev) {
		mxArray mStart = rtlib.mxCreateDoubleScalar_proxy(start);
		mxArray mEnd = rtlib.mxCreateDoubleScalar_proxy(end);
		mxArray mInterval = rtlib.mxCreateDoubleScalar_proxy(interval);
		mxArray mMean = rtlib.mxCreateDoubleScalar_proxy(mean);
		mxArray mStdev = rtlib.mxCreateDoubleScalar_proxy(stdev);

		mxArray y[] = new mxArray[1];
		double[] value = null;

		if (matlablib.mlfPdfnorm(1, y, mStart, mEnd, mInterval, mMean, mStdev)) {
			value = new MxMatrix(y[0]).getArray();
		}
		rtlib.mxDestroyArray_proxy(mStart);
		rtlib.mxDestroyArray_proxy(mEnd);
		rtlib.mxDestroyArray_proxy(mInterval);
		rtlib.mxDestroyArray_proxy(mMean);
		rtlib.mxDestroyArray_proxy(mStdev);
		return value;
	}

	/**
	 * Both inputs go in as 1×n rows, so any two-dimensional layout is flattened; the result comes
	 * back as row*col values in column order.
	 */
	public static double[] imfilter(double[] image, double[] filter) {
		double[] value = null;
		MxMatrix ma = new MxMatrix(image);
		MxMatrix mb = new MxMatrix(filter);

		mxArray[] result = new mxArray[1];
		if (matlablib.mlfFilterim(1, result, ma.getMxArray(), mb.getMxArray())) {
			value = new MxMatrix(result[0]).getArray();
		}
		return value;
	}

	public static double[] deconvreg(double[] data, double[] psf) {
		double[] value = null;
		MxMatrix ma = new MxMatrix(data);
		MxMatrix mb = new MxMatrix(psf);

		mxArray[] result = new mxArray[1];
		if (matlablib.mlfRegdeconv(1, result, ma.getMxArray(), mb.getMxArray())) {
			value = new MxMatrix(result[0]).getArray();
		}
		return value;
	}

	/**
	 * data goes in as a 1×n row and span as a scalar that is destroyed after the call.
	 */
	public static double[] smooth(double[] data, double span) {
		double[] value = null;
		MxMatrix ma = new MxMatrix(data);
		mxArray mSpan = rtlib.mxCreateDoubleScalar_proxy(span);

		mxArray result[] = new mxArray[1];
		if (matlablib.mlfPdfsmooth(1, result, ma.getMxArray(), mSpan)) {
			value = new MxMatrix(result[0]).getArray();
		}
		rtlib.mxDestroyArray_proxy(mSpan);
		return value;
	}

	public static double[] gevfit(double[] data) {
		double[] value = null;
		MxMatrix ma = new MxMatrix(data);

		mxArray result[] = new mxArray[1];
		if (matlablib.mlfFitgev(1, result, ma.getMxArray())) {
			value = new MxMatrix(result[0]).getArray();
		}
		return value;
	}

	/**
	 * sample goes in as a scalar and valueAxis and pdf as 1×n rows; every output element is
	 * returned as is.
	 */
	public static double[] gevfitpdf(double sample, double[] valueAxis, double[] pdf) {
		double[] value = null;
		mxArray mSample = rtlib.mxCreateDoubleScalar_proxy(sample);
		MxMatrix ma = new MxMatrix(valueAxis);
		MxMatrix mp = new MxMatrix(pdf);

		mxArray[] result = new mxArray[1];
		if (matlablib.mlfFitgevpdf(1, result, mSample, ma.getMxArray(), mp.getMxArray())) {
			value = new MxMatrix(result[0]).getArray();
		}
		rtlib.mxDestroyArray_proxy(mSample);
		return value;
	}

	/**
	 * The first two output values are returned after the fixed shape: output {a, b} with shape 0.1
	 * gives {0.1, a, b}, so the output must hold at least two values.
	 */
	public static double[] gevfitpdf(double sample, double[] valueAxis, double[] pdf, double shape) {
		double[] value = null;
		mxArray mSample = rtlib.mxCreateDoubleScalar_proxy(sample);
		mxArray mShape = rtlib.mxCreateDoubleScalar_proxy(shape);
		MxMatrix ma = new MxMatrix(valueAxis);
		MxMatrix mp = new MxMatrix(pdf);

		mxArray[] result = new mxArray[1];
		if (matlablib.mlfFitgevpdfshape(1, result, mSample, ma.getMxArray(), mp.getMxArray(), mShape)) {
			value = new MxMatrix(result[0]).getArray();
		}
		rtlib.mxDestroyArray_proxy(mSample);
		rtlib.mxDestroyArray_proxy(mShape);

		return value == null ? null : new double[] { shape, value[0], value[1] };
	}

	public static double[] gpfit(double[] data) {
		double[] value = null;
		MxMatrix ma = new MxMatrix(data);

		mxArray[] result = new mxArray[1];
		if (matlablib.mlfFitgp(1, result, ma.getMxArray())) {
			value = new MxMatrix(result[0]).getArray();
		}
		return value;
	}

	public static double[] normfit(double[] data) {
		double[] value = null;
		MxMatrix ma = new MxMatrix(data);

		mxArray[] result = new mxArray[1];
		if (matlablib.mlfFitnorm(1, result, ma.getMxArray())) {
			value = new MxMatrix(result[0]).getArray();
		}
		return value;
	}

	/**
	 * Prints each value after a space on one line, then a newline; a null array, which the other
	 * methods return on failure, throws.
	 */
	public static void printArray(double[] values) {
		for (double value : values) {
			System.out.print(" " + value);
		}
		System.out.println();
	}
}
