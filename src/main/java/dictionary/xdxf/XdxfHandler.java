/*
 * SAX handler that turns XDXF markup into word entries. startElement records the current tag and
 * pushes it on tagStack; an "ar" element starts fresh key and definition buffers and picks the
 * word object to fill, and an "xdxf" element copies the language attributes to the dictionary.
 * characters sends text inside "k" to the key and other article text to the definition. endElement
 * pops the stack, stores the key or the trimmed definition, and restores currentTag to the
 * enclosing element.
 */
package dictionary.xdxf;

import org.apache.commons.lang3.StringUtils;

import java.util.Objects;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XdxfHandler extends DefaultHandler {
	public String currentTag;

	public boolean fulltextMode;

	public XdxfWord currentWord;
	public StringBuilder keyText;
	public StringBuilder definition;

	public Stack<String> tagStack = new Stack<>();

	public XdxfDictionary dictionary;

	public XdxfHandler(XdxfDictionary dd, boolean fulltextIndexing, XdxfConfig config) {
		dictionary = dd;
		this.fulltextMode = fulltextIndexing;

		// Empty sentinel at the bottom, so the peek in endElement still finds an element after the
		// root tag is popped.
		tagStack.push("");
	}

	@Override
	public void characters(char ch[], int start, int length) {
		if ("k".equals(currentTag)) {
			// A chunk that is exactly one space is skipped. Text from the first '(' on is dropped
			// after trimming, so "book (old)" appends "book " with its trailing space.
			if (length > 1 || ch[start] != ' ') {
				String c = new String(ch, start, length).trim();
				int p = c.indexOf('(');
				if (p == -1) {
					keyText.append(c);
				} else {
					keyText.append(c.substring(0, p));
				}
			}
		} else if (currentWord != null) {
			StringBuilder d = definition;
			boolean prevSpace = false;
			// Leading newlines and spaces are skipped, but if the last skipped char was a space
			// one is kept to separate words. For example, "\n  cat" leaves start on the second
			// space and appends " cat".
			while (length > 0 && (ch[start] == '\n' || ch[start] == ' ')) {
				prevSpace = ch[start] == ' ';
				start++;
				length--;
			}
			if (prevSpace) {
				start--;
				length++;
			}
			if (length > 0) {
				d.append(ch, start, length);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// The qualified name replaces the local name whenever the parser supplies one, the same as
		// in startElement.
		if (name.length() != 0) {
			localName = name;
		}

		tagStack.pop();

		if ("ar".equals(localName)) {
			String defGet;

			XdxfWord word = currentWord;
			// <br/> markers become newlines before the whitespace trim, so a trailing break is
			// trimmed away too.
			defGet = definition.toString().replace("<br/>", "\n");

			if (!StringUtils.isBlank(defGet)) {
				// strip leading and trailing whitespace
				int begin = 0;
				while (begin < defGet.length() && Character.isWhitespace(defGet.charAt(begin))) {
					begin++;
				}
				defGet = defGet.substring(begin);
				int end = defGet.length();
				while (end > 0 && Character.isWhitespace(defGet.charAt(end - 1))) {
					end--;
				}
				defGet = defGet.substring(0, end);
			}

			word.normalizedTitle = defGet;
			if (fulltextMode) {
				// always fails in this mode
				Objects.requireNonNull((XdxfDictionaryBase) dictionary);
				throw new NullPointerException();
			}
		} else if ("k".equals(localName)) {
			currentWord.word = keyText.toString();
		}

		// Restoring the enclosing tag stops text that follows </k> from being added to the key.
		currentTag = tagStack.peek();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		if (name.length() != 0) {
			localName = name;
		}

		currentTag = localName;

		if ("ar".equals(localName)) {
			if (fulltextMode) {
				currentWord = new XdxfWord();
			} else {
				// Outside fulltext mode the dictionary's shared currentWord object is filled in
				// place, so endElement writes into it.
				currentWord = dictionary.currentWord;
			}
			keyText = new StringBuilder();
			definition = new StringBuilder();
		} else if ("xdxf".equals(localName)) {
			// With no dictionary the language attributes are ignored.
			if (dictionary != null) {
				dictionary.localeFrom = attributes.getValue("lang_from");
				dictionary.localeTo = attributes.getValue("lang_to");
			}
		}

		tagStack.push(localName);
	}
}
