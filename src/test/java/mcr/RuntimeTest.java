/*
 * Exercises the runtime lifecycle, matrix storage and printing. The restart check launches
 * StartStop in a separate JVM with the same java binary, classpath and jna.library.path, then
 * compares its merged output and exit code. The other tests rely on the runtime that StartedTest
 * has already started. They capture standard output through `printed`, which converts line endings
 * so the expected strings can use "\n".
 */
package mcr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class RuntimeTest extends StartedTest {
	/**
	 * Runs in a child JVM: System.exit would end the test JVM, and a terminated library fails
	 * every later call.
	 */
	static class StartStop {
		public static void main(String[] args) {
			MxFunction.mxInit();
			MxFunction.mxTerminate();
			MxFunction.mxInit();
			System.out.println("not reached");
		}
	}

	/** What the runnable prints to standard output. */
	static String printed(Runnable runnable) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			runnable.run();
		} finally {
			// Restoring in finally keeps a failing runnable from leaving System.out redirected for
			// the tests that follow.
			System.setOut(out);
		}
		return bytes.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void startStopAndNoRestart() throws Exception {
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
				+ "java", "-cp", System.getProperty("java.class.path"),
				"-Djna.library.path=" + System.getProperty("jna.library.path"), StartStop.class.getName())
				.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The exit code 1 and the failure message come from the second mxInit, so "not reached"
		// must not appear.
		assertEquals(1, process.waitFor());
		assertEquals("---------Terminating lib-------\n---------Terminating RT-------\n"
				+ "Failed to initialized matlab runtime\n", output.replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void matrixInRuntimeMemory() throws Throwable {
		MxMatrix matrix = new MxMatrix(2, 3);
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 3; col++) {
				matrix.setValue(row, col, 10 * row + col);
			}
		}
		assertEquals("[ 0.0 1.0 2.0 ]\n[ 10.0 11.0 12.0 ]\n", printed(matrix::print));
		// getArray returns the values column by column: 0 and 10 from column 0, then 1 and 11 from
		// column 1.
		assertArrayEquals(new double[] { 0, 10, 1, 11, 2, 12 }, matrix.getArray());
		// Finalizing after destroy must not free the array again.
		matrix.destroy();
		matrix.finalize();
		assertArrayEquals(new double[] { 1.5, -2, 4 }, new MxMatrix(new double[] { 1.5, -2, 4 }).getArray());
	}

	@Test
	public void printArrayOnOneLine() {
		// Each value is preceded by a space and the row ends with a line break, so an empty array
		// prints only the line break.
		assertEquals(" 1.0 -2.5\n", printed(() -> MxFunction.printArray(new double[] { 1, -2.5 })));
		assertEquals("\n", printed(() -> MxFunction.printArray(new double[0])));
	}
}
