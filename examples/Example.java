import mcr.MxFunction;

/**
 * Starts the runtime, prints a pdf over a range, a filtered and a smoothed row and a fit, and stops.
 */
public class Example {
	public static void main(String[] args) {
		MxFunction.mxInit();
		double[] pdf = MxFunction.gevpdf(0, 4, 0.5, 0.1, 1, 1);
		MxFunction.printArray(pdf);
		MxFunction.printArray(MxFunction.imfilter(pdf, new double[] { 0.25, 0.5, 0.25 }));
		MxFunction.printArray(MxFunction.smooth(pdf, 3));
		MxFunction.printArray(MxFunction.normfit(new double[] { 2, 4, 4, 4, 5, 5, 7, 9 }));
		MxFunction.mxTerminate();
	}
}
