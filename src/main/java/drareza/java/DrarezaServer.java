/*
 * Registers service objects in order, wrapping each in a ServiceAPI, and hands them to a native
 * library that runs them as a plain server, as a standalone listener set by port, host, protocol,
 * transport, HTTPS flag and encoding, or in a developer mode. The native library is loaded once
 * when the class initializes, and a load failure ends the process. Error calls arrive by class
 * name and are forwarded to native code with that class's position in the list, the same order as
 * the array passed at start.
 */
package drareza.java;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Collects services and hands them to the native library as an array on start; StartDispatched hands
 * on the ServiceAPI array it is given instead. Every start method refuses an empty list.
 */
public class DrarezaServer extends Signatures {
	/**
	 * Insertion order fixes both the array order given to the native start calls and the index
	 * ServiceIndex returns; the same object can be added more than once.
	 */
	private List<ServiceAPI> m_apiList = new ArrayList<ServiceAPI>();

	/**
	 * Only the int value reaches native code; fromValue scans all constants and returns null for
	 * an unknown code, so fromValue(7) gives null.
	 */
	public enum EVO_PROTOCOLS {
		EVO_THRIFT_BINARY(1), EVO_THRIFT_COMPACT(2), EVO_JSON_RPC(3), EVO_SOAP(
				4), EVO_JSON_REST(5), EVO_PROTOBUF(6);

		public int value;

		EVO_PROTOCOLS(int value) {
			this.value = value;
		}

		public static EVO_PROTOCOLS fromValue(int value) {
			for (EVO_PROTOCOLS p : values()) {
				if (p.value == value) {
					return p;
				}
			}
			return null;
		}
	}

	/**
	 * As with the protocols, only the int value is passed to StandaloneServerStart, and an unknown
	 * code maps to null.
	 */
	public enum EVO_TRANSPORTS {
		EVO_TRANSPORT_FRAMED(1), EVO_TRANSPORT_HTTP(2), EVO_TRANSPORT_GRPC(3);

		public int value;

		EVO_TRANSPORTS(int value) {
			this.value = value;
		}

		public static EVO_TRANSPORTS fromValue(int value) {
			for (EVO_TRANSPORTS t : values()) {
				if (t.value == value) {
					return t;
				}
			}
			return null;
		}
	}

	public enum EVO_ENCODINGS {
		EVO_ENCODING_UTF8(1), EVO_ENCODING_ANSI(2);

		public int value;

		EVO_ENCODINGS(int value) {
			this.value = value;
		}

		public static EVO_ENCODINGS fromValue(int value) {
			for (EVO_ENCODINGS e : values()) {
				if (e.value == value) {
					return e;
				}
			}
			return null;
		}
	}

	static {
		try {
			System.loadLibrary("Drareza.Java"); // Loads the
			// library
			// libDrareza.Java.dylib on
			// Mac OS X
		} catch (UnsatisfiedLinkError e) {
			// On a load failure each java.library.path entry is printed to standard error, one per
			// line, before the error itself, and then the process exits with status 1.
			String libraryPath = System.getProperty("java.library.path");
			StringTokenizer entries = new StringTokenizer(libraryPath, File.pathSeparator);
			while (entries.hasMoreTokens()) {
				System.err.println(entries.nextToken());
			}

			System.err
					.println("Drareza Java Connector library failed to load.\n"
							+ e);
			System.exit(1);
		}
	}

	/**
	 * Every call appends a new entry; the shared runtime target is switched to this server only
	 * for services implementing IDrarezaRuntime, so with two servers the later such AddService
	 * wins.
	 */
	public void AddService(Object service, String serviceName)
			throws EvoException {
		// Only services implementing IDrarezaRuntime make this server the shared target for their
		// error and token calls.
		if (IDrarezaRuntime.class.isAssignableFrom(service.getClass())) {
			DrarezaRuntime.SetDrarezaRuntime(this);
		}

		m_apiList.add(new ServiceAPI(service, serviceName));
	}

	/**
	 * Same as the two-argument form, but the entry also keeps serviceException for the native
	 * side.
	 */
	public void AddService(Object service, String serviceName,
			Object serviceException) throws EvoException {
		if (IDrarezaRuntime.class.isAssignableFrom(service.getClass())) {
			DrarezaRuntime.SetDrarezaRuntime(this);
		}
		m_apiList.add(new ServiceAPI(service, serviceName, serviceException));
	}

	public void StartServer() throws EvoException {
		if (m_apiList.size() > 0) {
			ServerStart(m_apiList.toArray());
		} else {
			throw new EvoException("Add at list one API Service before starting");
		}
	}

	public void StopServer() {
		// Standalone mode is checked first; when neither mode reports running, nothing is stopped.
		if (this.IsRunningStandalone()) {
			this.StopStandanole();
		} else if (this.IsRunningDeveloper()) {
			this.DeveloperStop();
		}
	}

	/**
	 * The given array is passed as is and m_apiList is not used, so ServiceIndex is unrelated to
	 * this array's order.
	 */
	public void StartDispatched(Object[] services) throws EvoException {
		if (services.length > 0) {
			DispatchedServerStart(services);
		} else {
			throw new EvoException("Add at list one API Service before starting");
		}
	}

	public void StartStandalone(int port, String host, EVO_PROTOCOLS protocol,
			EVO_TRANSPORTS transport, boolean https, EVO_ENCODINGS encoding)
			throws EvoException {
		if (m_apiList.size() > 0) {
			// The enum arguments are reduced to their int codes here, so a null enum throws
			// NullPointerException before native code runs.
			StandaloneServerStart(m_apiList.toArray(), port, host,
					protocol.value, transport.value, https, encoding.value);
		} else {
			throw new EvoException("Add at list one API Service before starting");
		}
	}

	public void StopStandanole() {
		StandaloneServerStop();
	}

	public boolean IsRunningStandalone() {
		return IsStandaloneServerRunning();
	}

	public void StartDeveloper() throws EvoException {
		if (m_apiList.size() > 0) {
			DeveloperStart(m_apiList.toArray());
		} else {
			throw new EvoException("Add at list one API Service before starting");
		}
	}

	public void StopDeveloper() throws EvoException {
		DeveloperStop();
	}

	public boolean IsRunningDeveloper() {
		return IsDeveloperRunning();
	}

	/**
	 * Maps the class name to its list position, then calls the private native overload with that
	 * index.
	 */
	public void SetErrorInfo(String errMessage, String className) {
		this.SetErrorInfo(errMessage, this.ServiceIndex(className));
	}

	public void SetErrorInfoWithData(String errMessage, Object errData,
			String className) {
		this.SetErrorInfoWithData(errMessage, errData,
				this.ServiceIndex(className));
	}

	public void ResetErrorInfo(String className) {
		this.ResetErrorInfo(this.ServiceIndex(className));
	}

	/**
	 * Linear search on the fully qualified class name returning the first match; with services [A,
	 * B, A], "A" gives 0 and "B" gives 1, and a name with no match gives 0, the first service.
	 */
	private int ServiceIndex(String className) {
		int i = 0;
		for (ServiceAPI api : m_apiList) {
			if (api.ApiClassName.equals(className)) {
				return i;
			}
			i++;
		}
		return 0;
	}

	private native void ServerStart(Object[] myServices);

	private native void DispatchedServerStart(Object[] myServices);

	private native void StandaloneServerStart(Object[] myServices, int port,
			String host, int protocol, int transport, boolean https,
			int encoding);

	private native void StandaloneServerStop();

	private native boolean IsStandaloneServerRunning();

	private native void DeveloperStart(Object[] myServices);

	private native void DeveloperStop();

	private native boolean IsDeveloperRunning();

	/**
	 * Calls the Drareza Server Framework to obtain a JWS - Json Web Signature
 	 * 
	 * @return jws a string
	 */
	public native String JWS(); // JWS signature
 	
	/**
	 * Calls the Drareza Server Framework to produce a JWT from the specified object
 	 * 
	 * @param claims an object
	 * @return jwt an object
	 */
	public native Object JWT(Object claims); // JWT

	private native void SetErrorInfo(String error, int index);

	private native void SetErrorInfoWithData(String error, Object data,
			int index);

	private native void ResetErrorInfo(int index);
}
