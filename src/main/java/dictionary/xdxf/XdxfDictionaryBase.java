/*
 * Passes null to the XdxfDictionary constructor, and getWordCount always throws
 * NullPointerException.
 */
package dictionary.xdxf;

import java.io.IOException;

public class XdxfDictionaryBase extends XdxfDictionary {
	protected XdxfDictionaryBase() throws IOException {
		super(null);
	}

	@Override
	public int getWordCount() {
		throw new NullPointerException();
	}
}
