package mcr;

/**
 * Starts the runtime and the library once for the whole test JVM; every test class extends this.
 */
public abstract class StartedTest {
	static {
		MxFunction.mxInit();
	}
}
