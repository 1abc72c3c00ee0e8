/*
 * A marker interface with no methods; implementing it adds no behaviour.
 */
package obvatia.scan;

public interface IScanListener {
}
