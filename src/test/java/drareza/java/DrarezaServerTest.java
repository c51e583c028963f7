/*
 * Checks DrarezaServer's public behaviour: each start mode refuses a server without services, and
 * StopServer ends both standalone and developer runs. A service implementing IDrarezaRuntime gets
 * the same JWT as the server it was added to. The private ServiceIndex lookup is reached by
 * reflection to show it matches class names by content.
 */
package drareza.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

import drareza.java.DrarezaServer.EVO_ENCODINGS;
import drareza.java.DrarezaServer.EVO_PROTOCOLS;
import drareza.java.DrarezaServer.EVO_TRANSPORTS;

/** The server's jobs through the native stand-in built from stubs/. */
public class DrarezaServerTest {
	static class Plain {
	}

	static class Reporting implements IDrarezaRuntime {
	}

	/**
	 * Registers each service under its simple class name, so a Plain instance is added as "Plain".
	 */
	private static DrarezaServer serverWith(Object... services) throws EvoException {
		DrarezaServer server = new DrarezaServer();
		for (Object service : services) {
			server.AddService(service, service.getClass().getSimpleName());
		}
		return server;
	}

	@Test
	public void everyStartRefusesAServerWithNoServices() {
		DrarezaServer server = new DrarezaServer();
		// All four entry points share the no-services rule, so each is asserted on the same empty
		// server.
		assertThrows(EvoException.class, server::StartServer);
		assertThrows(EvoException.class, () -> server.StartDispatched(new Object[0]));
		assertThrows(EvoException.class, () -> server.StartStandalone(8080, "localhost",
				EVO_PROTOCOLS.EVO_JSON_RPC, EVO_TRANSPORTS.EVO_TRANSPORT_HTTP, false,
				EVO_ENCODINGS.EVO_ENCODING_UTF8));
		assertThrows(EvoException.class, server::StartDeveloper);
	}

	@Test
	public void startDispatchedHandsOnTheGivenServices() throws Exception {
		// This server had no AddService call, yet it starts because the ServiceAPI entries in the
		// array supply the services. The next line shows that a registered service does not make
		// an empty array acceptable.
		new DrarezaServer().StartDispatched(new Object[] { new ServiceAPI(new Plain(), "Plain") });
		assertThrows(EvoException.class, () -> serverWith(new Plain()).StartDispatched(new Object[0]));
	}

	@Test
	public void stopServerStopsStandalone() throws Exception {
		DrarezaServer server = serverWith(new Plain());
		server.StartStandalone(8080, "localhost", EVO_PROTOCOLS.EVO_SOAP,
				EVO_TRANSPORTS.EVO_TRANSPORT_HTTP, true, EVO_ENCODINGS.EVO_ENCODING_UTF8);
		assertTrue(server.IsRunningStandalone());
		server.StopServer();
		assertFalse(server.IsRunningStandalone());
	}

	@Test
	public void stopServerStopsDeveloper() throws Exception {
		DrarezaServer server = serverWith(new Plain());
		server.StartDeveloper();
		assertTrue(server.IsRunningDeveloper());
		server.StopServer();
		assertFalse(server.IsRunningDeveloper());
	}

	@Test
	public void runtimeDefaultsReachTheServerTheServiceWasAddedTo() throws Exception {
		// Clears the static runtime first so a value left by another test cannot decide what JWT
		// returns below.
		DrarezaRuntime.SetDrarezaRuntime(null);
		Reporting service = new Reporting();
		DrarezaServer server = serverWith(service);
		Object jwt = service.JWT("{\"sub\":\"ann\"}");
		assertEquals(server.JWT("{\"sub\":\"ann\"}"), jwt);
		assertEquals(jwt, service.JWS());
	}

	@Test
	public void serviceIndexMatchesAnEqualClassName() throws Exception {
		DrarezaServer server = serverWith(new Plain(), new Reporting());
		Method serviceIndex = DrarezaServer.class.getDeclaredMethod("ServiceIndex", String.class);
		serviceIndex.setAccessible(true);
		// new String makes a separate object with the same text, so the result of 1 (Reporting's
		// position after Plain) shows the match is by content; an unknown name gives 0.
		assertEquals(1, serviceIndex.invoke(server, new String(Reporting.class.getName())));
		assertEquals(0, serviceIndex.invoke(server, "no.such.Service"));
	}
}
