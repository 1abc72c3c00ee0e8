/*
 * Stand-in for the workstation's UHF RFID reader (an Impinj reader speaking LLRP), which can't be
 * had here. It listens on this machine's loopback, answers the client's requests and reports the
 * tags it is given every half second while its inventory runs. Start: java ...
 * obvatia.llrp.LLRPReaderStandIn <port> <EPC hex>...
 */
package obvatia.llrp;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.llrp.ltk.generated.enumerations.ConnectionAttemptStatusType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.net.LLRPAcceptor;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.net.LLRPIoHandlerAdapterImpl;
import org.llrp.ltk.net.LLRPProtocolCodecFactory;
import org.llrp.ltk.types.Integer96_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedLong_DATETIME;

public class LLRPReaderStandIn implements LLRPEndpoint {

	private final LLRPAcceptor acceptor;
	private final List<String> tags = new CopyOnWriteArrayList<>();
	private final SocketAcceptor socket = new SocketAcceptor();
	private final ScheduledExecutorService reporter = Executors.newSingleThreadScheduledExecutor();
	private volatile boolean inventory;

	public LLRPReaderStandIn(int port) throws Exception {
		LLRPIoHandlerAdapterImpl handler = new LLRPIoHandlerAdapterImpl() {
			@Override
			public void sessionOpened(IoSession session) throws Exception {
				super.sessionOpened(session);
				session.write(connectionAccepted());
			}
		};
		acceptor = new LLRPAcceptor(this, port, handler);
		handler.setConnection(acceptor);
		socket.getDefaultConfig().setReuseAddress(true);
		socket.getFilterChain().addLast("codec", new ProtocolCodecFilter(new LLRPProtocolCodecFactory(LLRPProtocolCodecFactory.BINARY_ENCODING)));
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), handler);
		reporter.scheduleWithFixedDelay(this::report, 500, 500, TimeUnit.MILLISECONDS);
	}

	/** A tag (its 96-bit EPC in hex) comes into the reader's field. */
	public void addTag(String epc) {
		tags.add(epc);
	}

	/** The reader goes off the network. */
	public void close() {
		reporter.shutdownNow();
		socket.unbindAll();
	}

	private void report() {
		// Every tag it holds goes into each report, every half second while inventory runs; a real
		// reader reports as the started ROSpec's report settings say.
		if (!inventory || tags.isEmpty())
			return;
		RO_ACCESS_REPORT report = new RO_ACCESS_REPORT();
		for (String tag : tags) {
			EPC_96 epc = new EPC_96();
			epc.setEPC(new Integer96_HEX(tag, 16));
			TagReportData data = new TagReportData();
			data.setEPCParameter(epc);
			report.addToTagReportDataList(data);
		}
		acceptor.send(report);
	}

	/** Tells a new client that its connection is accepted. */
	private static READER_EVENT_NOTIFICATION connectionAccepted() {
		UTCTimestamp now = new UTCTimestamp();
		now.setMicroseconds(new UnsignedLong_DATETIME(System.currentTimeMillis() * 1000));
		ConnectionAttemptEvent event = new ConnectionAttemptEvent();
		event.setStatus(new ConnectionAttemptStatusType(ConnectionAttemptStatusType.Success));
		ReaderEventNotificationData data = new ReaderEventNotificationData();
		data.setTimestamp(now);
		data.setConnectionAttemptEvent(event);
		READER_EVENT_NOTIFICATION notification = new READER_EVENT_NOTIFICATION();
		notification.setReaderEventNotificationData(data);
		return notification;
	}

	@Override
	public void messageReceived(LLRPMessage message) {
		if (message instanceof START_ROSPEC)
			inventory = true;
		else if (message instanceof STOP_ROSPEC)
			inventory = false;
		try {
			// Each request is answered with a success status, whatever it asks; a real LLRP reader
			// can refuse a request with an error status.
			LLRPMessage response = (LLRPMessage) Class.forName("org.llrp.ltk.generated.messages." + message.getResponseType())
					.getDeclaredConstructor().newInstance();
			LLRPStatus status = new LLRPStatus();
			status.setStatusCode(new StatusCode(StatusCode.M_Success));
			status.setErrorDescription(new UTF8String_UTF_8(""));
			response.getClass().getMethod("setLLRPStatus", LLRPStatus.class).invoke(response, status);
			response.setMessageID(message.getMessageID());
			acceptor.send(response);
		} catch (ReflectiveOperationException e) {
			// a message without an answer (a keep-alive acknowledgement)
		}
	}

	@Override
	public void errorOccured(String message) {
		System.err.println("LLRP reader stand-in: " + message);
	}

	public static void main(String[] args) throws Exception {
		LLRPReaderStandIn reader = new LLRPReaderStandIn(Integer.parseInt(args[0]));
		for (String epc : new ArrayList<>(List.of(args)).subList(1, args.length))
			reader.addTag(epc);
	}
}
