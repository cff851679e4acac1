/*
 * Binds the runtime library mwmclmcrrt through JNA, giving Java its application start and stop
 * calls and the functions that create, inspect, change and free runtime arrays. Arrays travel as
 * opaque mxArray pointers, and their element data is reached through returned Pointers or
 * by-reference values, laid out column by column as MxMatrix relies on.
 * mclInitializeApplication_proxy must succeed before arrays are made or library routines run, and
 * mclTerminateApplication_proxy ends that session. An array created here stays allocated until
 * mxDestroyArray_proxy is called on it.
 */
package mcr;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.ptr.ShortByReference;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

public interface McrLibrary extends Library {
	public final static String JNA_LIBRARY_NAME = "mwmclmcrrt";
	/**
	 * JNA_NATIVE_LIB and INSTANCE come from the same library name; INSTANCE is the proxy that
	 * MxFunction and MxMatrix call through.
	 */
	public final static NativeLibrary JNA_NATIVE_LIB = NativeLibrary.getInstance(McrLibrary.JNA_LIBRARY_NAME);
	public final static McrLibrary INSTANCE = Native.loadLibrary(McrLibrary.JNA_LIBRARY_NAME,
			McrLibrary.class);
	public final static int MX_API_VER = 0x07040000;

	/**
	 * Class codes returned by mxGetClassID and passed as classid when creating numeric arrays;
	 * mxINDEX_CLASS and mxSPARSE_CLASS share the codes of uint32 and void, so a switch cannot list
	 * them as case labels next to those.
	 */
	public interface mxClassID {
		/* Listing of mxArray classes */
		public final static int mxUNKNOWN_CLASS = 0;
		public final static int mxCELL_CLASS = 1;
		public final static int mxSTRUCT_CLASS = 2;
		public final static int mxLOGICAL_CLASS = 3;
		public final static int mxCHAR_CLASS = 4;
		public final static int mxVOID_CLASS = 5;
		public final static int mxDOUBLE_CLASS = 6;
		public final static int mxSINGLE_CLASS = 7;
		public final static int mxINT8_CLASS = 8;
		public final static int mxUINT8_CLASS = 9;
		public final static int mxINT16_CLASS = 10;
		public final static int mxUINT16_CLASS = 11;
		public final static int mxINT32_CLASS = 12;
		public final static int mxUINT32_CLASS = 13;
		public final static int mxINT64_CLASS = 14;
		public final static int mxUINT64_CLASS = 15;
		public final static int mxFUNCTION_CLASS = 16;
		public final static int mxOPAQUE_CLASS = 17;
		public final static int mxOBJECT_CLASS = 18;
		public final static int mxINDEX_CLASS = mxUINT32_CLASS;
		public final static int mxSPARSE_CLASS = mxVOID_CLASS;
	}

	/**
	 * Callback that JNA turns into a native function pointer; the native side calls apply with
	 * nlhs, plhs, nrhs and prhs in that order.
	 */
	public interface mxFunctionPtr extends Callback {
		void apply(int nlhs, PointerByReference plhs, int nrhs, PointerByReference prhs);
	}

	/**
	 * MxFunction.mxInit passes null and 0, so no option strings are given; false means the runtime
	 * did not start.
	 */
	public boolean mclInitializeApplication_proxy(PointerByReference options, int size);

	public void mclTerminateApplication_proxy();

	/**
	 * mxMalloc, mxCalloc, mxRealloc and mxFree work on runtime-managed memory; a Pointer from the
	 * first three is released with mxFree, not by Java, and after mxRealloc only the returned
	 * Pointer is valid.
	 */
	public Pointer mxMalloc(int n);

	public Pointer mxCalloc(int n, int size);

	public void mxFree(Pointer ptr);

	public Pointer mxRealloc(Pointer ptr, int size);

	public int mxGetClassID(mxArray pa);

	/**
	 * mxGetData and mxGetImagData return the raw real and imaginary data for any class, with each
	 * element mxGetElementSize bytes wide.
	 */
	public Pointer mxGetData(mxArray pa);

	public void mxSetData(mxArray pa, Pointer pr);

	public boolean mxIsNumeric(mxArray pa);

	public boolean mxIsCell(mxArray pa);

	public boolean mxIsLogical(mxArray pa);

	public boolean mxIsChar(mxArray pa);

	public boolean mxIsStruct(mxArray pa);

	public boolean mxIsOpaque(mxArray pa);

	public boolean mxIsFunctionHandle(mxArray pa);

	public boolean mxIsObject(mxArray pa);

	public Pointer mxGetImagData(mxArray pa);

	public void mxSetImagData(mxArray pa, Pointer pi);

	public boolean mxIsComplex(mxArray pa);

	public boolean mxIsSparse(mxArray pa);

	public boolean mxIsDouble(mxArray pa);

	public boolean mxIsSingle(mxArray pa);

	public boolean mxIsInt8(mxArray pa);

	public boolean mxIsUint8(mxArray pa);

	public boolean mxIsInt16(mxArray pa);

	public boolean mxIsUint16(mxArray pa);

	public boolean mxIsInt32(mxArray pa);

	public boolean mxIsUint32(mxArray pa);

	public boolean mxIsInt64(mxArray pa);

	public boolean mxIsUint64(mxArray pa);

	/**
	 * MxMatrix reads the memory behind the returned reference as 64-bit values, one per dimension,
	 * using the count from the previous call.
	 */
	public int mxGetNumberOfDimensions_730_proxy(mxArray pa);

	public PointerByReference mxGetDimensions_730_proxy(mxArray pa);

	public int mxGetNumberOfElements_proxy(mxArray pa);

	/**
	 * Points at the real double data; MxMatrix writes element k at byte offset 8*k from it and
	 * reads row*col doubles back.
	 */
	public DoubleByReference mxGetPr_proxy(mxArray pa);

	/**
	 * The Deprecated overload passes a DoubleByReference, which holds a single double; the
	 * DoubleBuffer overload passes a whole buffer of values.
	 */
	@Deprecated
	public void mxSetPr(mxArray pa, DoubleByReference pr);

	public void mxSetPr(mxArray pa, DoubleBuffer pr);

	public DoubleByReference mxGetPi(mxArray pa);

	@Deprecated
	public void mxSetPi(mxArray pa, DoubleByReference pi);

	public void mxSetPi(mxArray pa, DoubleBuffer pi);

	public ShortByReference mxGetChars(mxArray pa);

	public int mxGetUserBits(mxArray pa);

	public void mxSetUserBits(mxArray pa, int value);

	public double mxGetScalar(mxArray pa);

	public boolean mxIsFromGlobalWS(mxArray pa);

	public void mxSetFromGlobalWS(mxArray pa, boolean global);

	public int mxGetM(mxArray pa);

	public void mxSetM_730(mxArray pa, int m);

	public int mxGetN(mxArray pa);

	public boolean mxIsEmpty(mxArray pa);

	public PointerByReference mxGetIr_730(mxArray pa);

	public void mxSetIr_730(mxArray pa, PointerByReference ir);

	public PointerByReference mxGetJc_730(mxArray pa);

	public void mxSetJc_730(mxArray pa, PointerByReference jc);

	public int mxGetNzmax_730(mxArray pa);

	public void mxSetNzmax_730(mxArray pa, int nzmax);

	public int mxGetElementSize(mxArray pa);

	/**
	 * Turns nsubs zero-based subscripts into one linear index in column-major order: in a 2×3
	 * array, subscripts (1, 2) give 2*2 + 1 = 5.
	 */
	public int mxCalcSingleSubscript_730(mxArray pa, int nsubs, PointerByReference subs);

	public int mxGetNumberOfFields(mxArray pa);

	public mxArray mxGetCell_730(mxArray pa, int index);

	public void mxSetCell_730(mxArray pa, int index, mxArray value);

	public Pointer mxGetFieldNameByNumber(mxArray pa, int n);

	@Deprecated
	public int mxGetFieldNumber(mxArray pa, Pointer pFieldName);

	/**
	 * Each Deprecated Pointer overload needs a native string the caller allocates and keeps alive
	 * through the call; the String overloads let JNA pass a NUL-terminated copy instead.
	 */
	public int mxGetFieldNumber(mxArray pa, String pFieldName);

	/**
	 * Struct fields are addressed by element index plus field number, where numbers come from
	 * mxGetFieldNumber, or by field name in the _730 get and set calls.
	 */
	public mxArray mxGetFieldByNumber_730(mxArray pa, int index, int n);

	public void mxSetFieldByNumber_730(mxArray pa, int index, int n, mxArray value);

	@Deprecated
	public mxArray mxGetField_730(mxArray pa, int index, Pointer pFieldName);

	public mxArray mxGetField_730(mxArray pa, int index, String pFieldName);

	@Deprecated
	public void mxSetField_730(mxArray pa, int index, Pointer pFieldName, mxArray value);

	public void mxSetField_730(mxArray pa, int index, String pFieldName, mxArray value);

	@Deprecated
	public mxArray mxGetProperty_730(mxArray pa, int index, Pointer pPropName);

	public mxArray mxGetProperty_730(mxArray pa, int index, String pPropName);

	@Deprecated
	public void mxSetProperty_730(mxArray pa, int index, Pointer pPropName, mxArray value);

	public void mxSetProperty_730(mxArray pa, int index, String pPropName, mxArray value);

	public Pointer mxGetClassName(mxArray pa);

	@Deprecated
	public boolean mxIsClass(mxArray pa, Pointer name);

	public boolean mxIsClass(mxArray pa, String name);

	/**
	 * classid takes an mxClassID code and ComplexFlag an mxArray.mxComplexity value; MxMatrix uses
	 * the double-matrix form with mxREAL.
	 */
	public mxArray mxCreateNumericMatrix_730(int m, int n, int classid, int ComplexFlag);

	public void mxSetN_730(mxArray pa, int n);

	public int mxSetDimensions_730(mxArray pa, PointerByReference pDims, int ndims);

	/**
	 * Frees an array made by any create call here; the handle must not be used afterwards, which
	 * is why MxMatrix.destroy clears its field.
	 */
	public void mxDestroyArray_proxy(mxArray pa);

	public mxArray mxCreateNumericArray_730(int ndim, PointerByReference dims, int classid, int ComplexFlag);

	public mxArray mxCreateCharArray_730(int ndim, PointerByReference dims);

	public mxArray mxCreateDoubleMatrix_730_proxy(int m, int n, int ComplexFlag);

	public boolean mxGetLogicals(mxArray pa);

	public mxArray mxCreateLogicalArray_730(int ndim, PointerByReference dims);

	public mxArray mxCreateLogicalMatrix_730(int m, int n);

	public mxArray mxCreateLogicalScalar(boolean value);

	public boolean mxIsLogicalScalar(mxArray pa);

	public boolean mxIsLogicalScalarTrue(mxArray pa);

	/**
	 * Makes a 1×1 double array; MxFunction builds every scalar argument this way and destroys each
	 * one after its call.
	 */
	public mxArray mxCreateDoubleScalar_proxy(double value);

	public mxArray mxCreateSparse_730(int m, int n, int nzmax, int ComplexFlag);

	public mxArray mxCreateSparseLogicalMatrix_730(int m, int n, int nzmax);

	@Deprecated
	public void mxGetNChars_730(mxArray pa, Pointer buf, int numChars);

	public void mxGetNChars_730(mxArray pa, ByteBuffer buf, int numChars);

	@Deprecated
	public int mxGetString_730(mxArray pa, Pointer buf, int strlen);

	/**
	 * buf must hold strlen bytes; the ByteBuffer overload lets JNA pass Java-owned memory.
	 */
	public int mxGetString_730(mxArray pa, ByteBuffer buf, int strlen);

	/**
	 * The returned string lives in runtime memory and is released with mxFree.
	 */
	public Pointer mxArrayToString(mxArray pa);

	@Deprecated
	public mxArray mxCreateStringFromNChars_730(Pointer str, int len);

	public mxArray mxCreateStringFromNChars_730(String str, int len);

	@Deprecated
	public mxArray mxCreateString(Pointer str);

	public mxArray mxCreateString(String str);

	@Deprecated
	public mxArray mxCreateCharMatrixFromStrings_730(int m, PointerByReference str);

	public mxArray mxCreateCharMatrixFromStrings_730(int m, String[] str);

	public mxArray mxCreateCellMatrix_730(int m, int n);

	public mxArray mxCreateCellArray_730(int ndim, PointerByReference dims);

	@Deprecated
	public mxArray mxCreateStructMatrix_730(int m, int n, int nfields, PointerByReference fnames);

	public mxArray mxCreateStructMatrix_730(int m, int n, int nfields, String[] fnames);

	@Deprecated
	public mxArray mxCreateStructArray_730(int ndims, PointerByReference dims, int nfields, PointerByReference fnames);

	/**
	 * Returns a separate deep copy that must be destroyed on its own.
	 */
	public mxArray mxDuplicateArray(mxArray in);

	@Deprecated
	public int mxSetClassName(mxArray pa, Pointer name);

	public int mxSetClassName(mxArray pa, String name);

	@Deprecated
	public int mxAddField(mxArray pa, Pointer fieldname);

	public int mxAddField(mxArray pa, String fieldname);

	public void mxRemoveField(mxArray pa, int field);

	/**
	 * Runtime constants and tests on plain double values, not on arrays.
	 */
	public double mxGetEps();

	public double mxGetInf();

	public double mxGetNaN();

	public boolean mxIsFinite(double value);

	public boolean mxIsInf(double value);

	public boolean mxIsNaN(double value);
}
