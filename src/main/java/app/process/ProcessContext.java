package app.process;

/**
 * Context handed to each task before it is executed.
 */
public class ProcessContext {

	public ProcessContext(final ProcessRunner processRunner) {

	}
}
