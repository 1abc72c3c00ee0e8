package obvatia.llrp;

/**
 * A change of one of the reader's general purpose inputs (a sensor or light barrier).
 */
public class ABSGPIChangeEvent {

	private final int port;
	private final boolean state;
	private final long time;

	public ABSGPIChangeEvent(int port, boolean state, long time) {
		this.port = port;
		this.state = state;
		this.time = time;
	}

	public int getPort() {
		return port;
	}

	public boolean isState() {
		return state;
	}

	public long getTime() {
		return time;
	}
}
