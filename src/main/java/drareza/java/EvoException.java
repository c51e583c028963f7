package drareza.java;

/**
 * Checked exception raised by DrarezaServer, for example when starting with no registered
 * services.
 */
public class EvoException extends Exception {
	private static final long serialVersionUID = -6993897831716836570L;

	public EvoException() {
		super();
	}
	public EvoException(String message) {
		super(message);
	}
	
	public EvoException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public EvoException(Throwable cause) {
		super(cause);
	}
	
}
