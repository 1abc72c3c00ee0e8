/*
 * Names a Consumer of ScanEvent; accept receives each scanned or typed code.
 */
package obvatia.scan;

import java.util.function.Consumer;

public interface ScanConsumer extends Consumer<ScanEvent> {
}
