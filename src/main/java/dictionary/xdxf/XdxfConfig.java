/*
 * Holds no state; XdxfHandler takes an instance in its constructor but never reads it.
 */
package dictionary.xdxf;

public class XdxfConfig {

	public XdxfConfig() {
	}
}
