/*
 * Wraps a two-dimensional runtime double array and reads or writes its real data in place through
 * the pointer from mxGetPr_proxy, using row and col for offsets and lengths. Instances allocate a
 * new array, copy a double[] into a 1×n row, or wrap an existing result; destroy frees the native
 * array once, and finalize calls it.
 */
package mcr;

import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.PointerByReference;

public class MxMatrix {
	mxArray mxarray;
	DoubleByReference ref;
	int row;
	int col;
	static McrLibrary rtlib = McrLibrary.INSTANCE;

	public MxMatrix(mxArray mxarray) {
		this.mxarray = mxarray;
		ref = rtlib.mxGetPr_proxy(mxarray);

		int ndim = rtlib.mxGetNumberOfDimensions_730_proxy(mxarray);
		if (ndim == 2) {
			PointerByReference dim = rtlib.mxGetDimensions_730_proxy(mxarray);
			// Dimensions are read as two 64-bit values; with any other dimension count row and col
			// stay 0, so getArray returns an empty array.
			long[] rdim = dim.getPointer().getLongArray(0, 2);
			row = (int) rdim[0];
			col = (int) rdim[1];
		}
	}

	public MxMatrix(int row, int col) {
		this.row = row;
		this.col = col;
		mxarray = rtlib.mxCreateDoubleMatrix_730_proxy(row, col, mxArray.mxComplexity.mxREAL);
		ref = rtlib.mxGetPr_proxy(mxarray);
	}

	public MxMatrix(double[] array) {
		this(1, array.length);
		for (int k = 0; k < array.length; k++) {
			setValue(k, array[k]);
		}
	}

	public mxArray getMxArray() {
		return mxarray;
	}

	public void setValue(int index, double value) {
		// Element k lies 8*k bytes in, so k = 3 is written at 24.
		ref.getPointer().setDouble((index << 3), value);
	}

	public void setValue(int row, int col, double value) {
		// The runtime stores arrays column by column: with 2 rows, (1, 2) writes at 2*16 + 8 = 40
		// bytes, element 5.
		ref.getPointer().setDouble((col * (this.row << 3) + (row << 3)), value);
	}

	public double[] getArray() {
		return ref.getPointer().getDoubleArray(0, row * col);
	}

	public void print() {
		double[] values = getArray();
		for (int r = 0; r < row; r++) {
			System.out.print("[");
			for (int c = 0; c < col; c++) {
				System.out.print(" " + values[c * row + r]);
			}
			System.out.println(" ]");
		}
	}

	public void destroy() {
		if (mxarray != null) {
			rtlib.mxDestroyArray_proxy(mxarray);
			mxarray = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		destroy();
	}
}
