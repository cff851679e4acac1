/*
 * Binds the native library named matlab through JNA, loading it once when the interface is first
 * used and exposing it as INSTANCE. MxFunction.mxInit calls libmatlabInitialize after the runtime
 * starts, and mxTerminate calls libmatlabTerminate before the runtime stops. Each mlf method takes
 * nargout, an output array for the native code to fill, and its inputs; callers treat a false
 * return as failure.
 */
package mcr;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

public interface MatlabLibrary extends Library {
	public final static String JNA_LIBRARY_NAME = "matlab";
	public final static NativeLibrary JNA_NATIVE_LIB = NativeLibrary.getInstance(MatlabLibrary.JNA_LIBRARY_NAME);
	public final static MatlabLibrary INSTANCE = Native.loadLibrary(MatlabLibrary.JNA_LIBRARY_NAME,
			MatlabLibrary.class);
	public final static int __libmatlab_h = 1;

	public abstract boolean libmatlabInitialize();

	public abstract void libmatlabTerminate();

	/**
	 * r needs at least nargout slots; r[0] receives the result handle, which MxFunction wraps in
	 * an MxMatrix to copy the data out.
	 */
	public abstract boolean mlfFitgev(int nargout, mxArray[] r, mxArray x);

	public abstract boolean mlfFitgevpdf(int nargout, mxArray[] r, mxArray sample, mxArray valueAxis, mxArray pdf);

	public abstract boolean mlfFitgevpdfshape(int nargout, mxArray[] r, mxArray sample, mxArray valueAxis, mxArray pdf,
			mxArray shape);

	public abstract boolean mlfFitgp(int nargout, mxArray[] r, mxArray x);

	public abstract boolean mlfFitnorm(int nargout, mxArray[] r, mxArray x);

	public abstract boolean mlfFilterim(int nargout, mxArray[] r, mxArray I, mxArray m);

	public abstract boolean mlfRegdeconv(int nargout, mxArray[] r, mxArray CI, mxArray PSF);

	public abstract boolean mlfPdfgev(int nargout, mxArray[] r, mxArray sStart, mxArray sEnd, mxArray sInterval,
			mxArray k, mxArray scale, mxArray location);

	public abstract boolean mlfPdfgev2(int nargout, mxArray[] r, mxArray X, mxArray k, mxArray scale,
			mxArray location);

	public abstract boolean mlfPdfgp(int nargout, mxArray[] r, mxArray sStart, mxArray sEnd, mxArray sInterval,
			mxArray k, mxArray scale, mxArray location);

	public abstract boolean mlfPdfnorm(int nargout, mxArray[] r, mxArray sStart, mxArray sEnd, mxArray sInterval,
			mxArray mu, mxArray sigma);

	public abstract boolean mlfPdfsmooth(int nargout, mxArray[] r, mxArray y, mxArray span);

	/**
	 * Takes its inputs as a counted array, nargin entries of varargin, instead of as named
	 * parameters.
	 */
	public abstract boolean mlxHi(int nargout, mxArray[] r, int nargin, mxArray[] varargin);
}
