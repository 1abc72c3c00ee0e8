package obvatia.scan;

import java.net.BindException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import obvatia.TestWindows;
import obvatia.llrp.LLRPReaderStandIn;

/** Starts the reader stand-in on a free loopback port and logs in on data that point the workstation at it. */
public class ScanTestSupport {
	public static int port;

	public static LLRPReaderStandIn startReaderAndLogin() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		LLRPReaderStandIn reader = new LLRPReaderStandIn(port);
		TestWindows.login(TestWindows.data().replace("portNumber=5084", "portNumber=" + port));
		return reader;
	}

	/** A new reader on the port of the closed one, once the closed one's connection has let the port go. */
	public static LLRPReaderStandIn reopenReader() throws Exception {
		for (int attempt = 1;; attempt++) {
			try {
				return new LLRPReaderStandIn(port);
			} catch (BindException e) {
				if (attempt == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	/** The EPC of a tag that holds the ID code, in ASCII padded with zero bytes. */
	public static String epc(String idCode) {
		StringBuilder hex = new StringBuilder();
		for (char c : idCode.toCharArray())
			hex.append(String.format("%02X", (int) c));
		return (hex + "0".repeat(24)).substring(0, 24);
	}

	public static void await(BooleanSupplier condition, long seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out");
			Thread.sleep(50);
		}
	}
}
