/*
 * Runs the server through each of its modes from four command-line arguments: port, host, and
 * protocol and transport numbers. A start with no services is refused and reported. Greeter and
 * Accounts are then added, and the server runs standalone, stops, runs in developer mode, stops,
 * and ends with a dispatched start. Accounts inherits its token and error-info calls from
 * IDrarezaRuntime, and those calls reach the server it was added to.
 */
import drareza.java.AuthAttribute;
import drareza.java.DocumentationAttribute;
import drareza.java.DrarezaServer;
import drareza.java.DrarezaServer.EVO_ENCODINGS;
import drareza.java.DrarezaServer.EVO_PROTOCOLS;
import drareza.java.DrarezaServer.EVO_TRANSPORTS;
import drareza.java.EvoException;
import drareza.java.IDrarezaRuntime;
import drareza.java.ParametersName;
import drareza.java.PublishedAttribute;
import drareza.java.ServiceAPI;
import drareza.java.UnsecuredAttribute;

/**
 * The library's example: registers two services and runs the server in its modes.
 * Arguments: port host protocol-number transport-number.
 */
public class Example {
	public static class Greeter {
		public String Hello(String name) {
			return "Hello " + name;
		}
	}

	public static class GreeterException {
		public String Reason;
	}

	public static class Accounts implements IDrarezaRuntime {
		@UnsecuredAttribute(Login = true)
		public Object Login(String user) {
			// For user ann, the claims passed to JWT are {"sub":"ann"}, the same shape the tests
			// use.
			return JWT("{\"sub\":\"" + user + "\"}");
		}

		@AuthAttribute
		@PublishedAttribute
		@ParametersName(Names = { "account" })
		@DocumentationAttribute("Returns the balance of an account.")
		@DocumentationAttribute("An unknown account reports an error.")
		public double Balance(String account) {
			return 0;
		}
	}

	public static void main(String[] args) throws EvoException {
		int port = Integer.parseInt(args[0]);
		String host = args[1];
		// fromValue turns the numbers into enum constants; an argument of 3 gives EVO_JSON_RPC
		// here and EVO_TRANSPORT_GRPC on the next line.
		EVO_PROTOCOLS protocol = EVO_PROTOCOLS.fromValue(Integer.parseInt(args[2]));
		EVO_TRANSPORTS transport = EVO_TRANSPORTS.fromValue(Integer.parseInt(args[3]));

		DrarezaServer server = new DrarezaServer();
		// No service is registered yet, so StartServer throws EvoException, and catching it lets
		// main go on to add services.
		try {
			server.StartServer();
		} catch (EvoException e) {
			System.out.println("Refused: " + e.getMessage());
		}

		Accounts accounts = new Accounts();
		server.AddService(new Greeter(), "Greeter", new GreeterException());
		server.AddService(accounts, "Accounts");

		server.StartStandalone(port, host, protocol, transport, false, EVO_ENCODINGS.EVO_ENCODING_UTF8);
		System.out.println("IsRunningStandalone: " + server.IsRunningStandalone());
		accounts.SetErrorInfo("Account not found");
		accounts.SetErrorInfoWithData("Account locked", 42);
		accounts.ResetErrorInfo();
		System.out.println("JWT: " + accounts.Login("ann"));
		System.out.println("JWS: " + accounts.JWS());
		server.StopServer();
		System.out.println("IsRunningStandalone: " + server.IsRunningStandalone());

		server.StartDeveloper();
		System.out.println("IsRunningDeveloper: " + server.IsRunningDeveloper());
		server.StopServer();
		System.out.println("IsRunningDeveloper: " + server.IsRunningDeveloper());

		server.StartServer();
		// The ServiceAPI entries passed here are the services dispatched; an empty array makes
		// this call throw.
		server.StartDispatched(new Object[] { new ServiceAPI(accounts, "Accounts") });
	}
}
