/*
 * Opaque native handle for runtime arrays, plus the real and complex flags used when creating
 * them.
 */
package mcr;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

public class mxArray extends PointerType {
	public mxArray(Pointer address) {
		super(address);
	}

	public mxArray() {
		super();
	}

	public interface mxComplexity {
		public final static int mxREAL = 0;
		public final static int mxCOMPLEX = 1;
	}

}
