/*
 * Looks up words in a binary dictionary file whose header holds an index position, a language pair
 * and an entry count. Entries are read on demand through loadWord into a per-index cache,
 * binarySearch walks them by normalized word, and createResult reads the matched entry's
 * definition bytes and hands them to AnnotationFactory.parseDictionary. All reads share one
 * RandomAccessFile, so every reader here seeks before it reads.
 */
package dictionary.xdxf;

import app.dictionary.service.Dictionary;
import app.dictionary.service.WordRef;

import android.util.Log;

import common.AnnotationFactory;

import com.hw.cookie.dictionary.model.DictionaryType;

import org.apache.commons.lang3.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class XdxfDictionary extends Dictionary {
	/**
	 * Shared read cursor for index, word and definition reads; its position carries no meaning
	 * between calls.
	 */
	public RandomAccessFile raf;

	public XdxfWord currentWord;

	/**
	 * Scratch space for word text, replaced by a larger array when an entry's text is longer than
	 * the current length.
	 */
	public byte[] buffer = new byte[256];

	public int indexStart;
	/**
	 * One slot per entry, sized from the header count and left null until loadWord fills it.
	 */
	public XdxfWord[] cache;

	@Override
	public boolean isAvailable() {
		return new File(filePath).exists();
	}

	public XdxfDictionary(String filePath) throws IOException {
		this.type = DictionaryType.EMBEDDED;
		this.filePath = filePath;
		raf = new RandomAccessFile(filePath, "r"); //$NON-NLS-1$
		indexStart = raf.readInt();
		// The short after the index position is read and discarded; the next short is the byte
		// length of the language pair text, so "en-fr" gives localeFrom "en" and localeTo "fr".
		raf.readShort();

		short ss = raf.readShort();
		byte[] bb = new byte[ss];
		raf.read(bb, 0, ss);
		String[] langs = new String(bb).split("-"); //$NON-NLS-1$
		localeFrom = langs[0];
		localeTo = langs[1];

		int count = raf.readInt();
		cache = new XdxfWord[count];
		getWordCount();
	}

	public int getWordCount() {
		return cache.length;
	}

	public static String languageName(Locale locale) {
		// Uses the language's own name for itself, capitalized, so French shows as "Français".
		String displayName = locale.getDisplayLanguage(locale);
		displayName = StringUtils.capitalize(displayName);
		return displayName;
	}

	@Override
	public String getDisplayName() {
		if (localeFrom.equals(localeTo)) {
			return languageName(resolveLocale());
		}
		String from = languageName(resolveLocale());
		if (toLocale == null) {
			// Built once from the code mapped to localeTo, then reused.
			toLocale = new Locale(languageCodes.get(localeTo));
		}
		String to = languageName(toLocale);
		return from + " - " + to; //$NON-NLS-1$
	}

	@Override
	public WordRef createResult(String p) {
		p = AnnotationFactory.normalize(p);

		// When there is no exact match this is the nearest entry the search lands on.
		XdxfWord w = loadWord(binarySearch(AnnotationFactory.normalize(p), 0, getWordCount() - 1));

		if (w.compareNormalized(p) != 0)
			Log.w("XDXFDictionary", "word not found[w.getWord()]: will return closest word"); //$NON-NLS-1$

		if (w.normalizedTitle == null) {
			currentWord = w;
			try {
				// read definition
				final int length = w.length;
				byte[] bb = new byte[length];
				raf.seek(w.offset);
				int rem = length;
				int off = 0;
				// A read may return fewer bytes than asked for, so this loops until the whole
				// definition is in.
				while (rem > 0) {
					int bytesRead = raf.read(bb, off, rem);
					rem -= bytesRead;
					off += bytesRead;
				}
				String body = new String(bb, 0, length);

				try {
					AnnotationFactory.parseDictionary(this, new ByteArrayInputStream(body.getBytes("UTF-8")));

				} catch (Exception e) {
					Log.e("XDXFDictionary", e.getMessage(), e);
				}
			} catch (Exception e) {
				Log.e("XDXFDictionary", "Error when reading : " + e, e);
			}
		}
		return w;
	}

	public final int binarySearch(String key, int ini, int end) {
		// Returns the first index whose normalized word is not less than key, or end if all are
		// smaller, and relies on entries being sorted by normalized word; with entries a, c, e and
		// key d, m=1 gives c<d, the range becomes 2..2 and 2 (e) is returned.
		final int m = (ini + end) / 2;
		XdxfWord word = loadWord(m);
		final String v2 = word.getNormalizedWord();
		int cpm = v2.compareTo(key);
		if (ini >= end) {
			return m;
		} else if (cpm < 0) {
			return binarySearch(key, m + 1, end);
		} else {
			return binarySearch(key, ini, m);
		}
	}

	public final XdxfWord loadWord(int index) {
		XdxfWord word = cache[index];
		if (word != null) {
			return word;
		}
		// Each entry gives word start, definition start, word end and definition end; the word
		// text spans ws to we and the definition starts at xs with length xe - xs.
		int indexPos = indexStart + index * 8;
		try {
			raf.seek(indexPos);
			int ws = raf.readInt();
			int xs = raf.readInt();
			int we = raf.readInt();
			int xe = raf.readInt();
			raf.seek(ws);
			int l = we - ws;
			if (l > buffer.length) {
				buffer = new byte[l];
			}
			raf.read(buffer, 0, l);
			String wd = new String(buffer, 0, l);
			word = new XdxfWord(wd, xs, xe - xs);
		} catch (Exception e) {
			Log.i("XDXFDictionary", e.getMessage());
		}
		// After a read failure word is still null, so the slot stays empty and a later call reads
		// again.
		cache[index] = word;
		return word;
	}

}
