/*
 * Receives an ABSGPIChangeEvent whenever a reader's general purpose input changes.
 */
package obvatia.llrp;

public interface ABSGpiListener {

	void stateGPIChanged(ABSGPIChangeEvent event);
}
