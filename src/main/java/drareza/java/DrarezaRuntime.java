package drareza.java;

public class DrarezaRuntime {
	/**
	 * There is one shared server, and the latest AddService of an IDrarezaRuntime service
	 * replaces it.
	 */
	static DrarezaServer drarezaServer = null;
	
	public static void SetDrarezaRuntime(DrarezaServer server) {
		drarezaServer = server;
	}
}
