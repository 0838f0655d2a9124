/*
 * Word reference with an offset and a length, plus a normalized form that is computed on first use
 * and then used for ordering. compareTo orders XdxfWords by their normalized words and reports any
 * other WordRef as equal.
 */
package dictionary.xdxf;

import app.dictionary.service.WordRef;

import common.AnnotationFactory;

public class XdxfWord extends WordRef implements Comparable {

	public int offset;
	public int length;

	public String normalizedWord;

	public XdxfWord(String word, int startOffset, int length) {
		super(word);
		System.out.println("new XDXFWord(" + word + ")");
		this.offset = startOffset;
		this.length = length;
	}

	public final int compareNormalized(String p) {
		return getNormalizedWord().compareTo(p);
	}

	/**
	 * normalizedTitle starts empty; XdxfHandler later stores the article definition in it.
	 */
	public XdxfWord() {
		super(null);
		this.normalizedTitle = "";
	}

	/**
	 * Cached after the first call, so later changes to word do not change the normalized form or
	 * the ordering.
	 */
	public String getNormalizedWord() {
		if (normalizedWord == null) {
			String w = word;
			if (w == null) {
				word = w;
			}
			normalizedWord = AnnotationFactory.normalize(w);
		}
		return normalizedWord;
	}

	@Override
	public int compareTo(Object o) {
		WordRef o2 = (WordRef) o;
		return o2 instanceof XdxfWord ? compareNormalized(((XdxfWord) o2).getNormalizedWord()) : 0;
	}

	@Override
	public String toString() {
		return word + " ( " + getNormalizedWord() + " ) : " + normalizedTitle;
	}

}
