/*
 * Indexes the font files in the fonts directory by family and turns each into a CSS @font-face
 * rule. analyzeFonts lists the .otf and .ttf files and derives each file's family, style and
 * weight from its file name through getFont. It then groups the results in the shared static
 * fontsByFamily map. getFonts, findFont and both filter methods start by calling
 * analyzeFonts(false), so the first lookup fills the map. findFont narrows a family to normal
 * style, then to regular weight.
 */
package com.ixrovel.utils;

import android.util.LruCache;

import app.util.StringBuilders;

import com.ixrovel.android.library.util.CssPreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import util.text.TextUtils2;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.DirectoryFileFilter;

public class Font {

	public FontStyle style;
	public FontWeight weight;
	public String family;
	public String path;

	/**
	 * Turned into ".otf" and ".ttf" suffixes for the directory listing; getFont checks the same
	 * two endings by their literal values.
	 */
	public static String[] extensions = {"otf", "ttf"};

	/**
	 * Order decides which weight wins when a name holds several clues: HEAVY comes before BOLD, so
	 * "ExtraBold" is read as HEAVY, not BOLD.
	 */
	public static FontWeight[] weights = {FontWeight.THIN, FontWeight.EXTRA_LIGHT, FontWeight.LIGHT, FontWeight.REGULAR, FontWeight.MEDIUM, FontWeight.SEMI_BOLD, FontWeight.HEAVY, FontWeight.BOLD, FontWeight.FAT};

	public Font(String path, FontWeight weight) {
		this.path = path;
		this.weight = weight;
	}

	/**
	 * Keyed by the spaced family name that getFont builds, such as "Open Sans"; filled lazily and
	 * rebuilt only by analyzeFonts.
	 */
	public static final Map<String, List<Font>> fontsByFamily = new HashMap<>();

	public static List<Font> getFonts(String family) {
		analyzeFonts(false);

		return fontsByFamily.get(family);
	}

	/**
	 * Finds the font, given a family specified in prefs. Tries to find regular & normal
	 *
	 * @param fontPreference a string that should match either a font name, or "Default".
	 * @return an optimal font for the given preference
	 */
	public static Font findFont(String fontPreference) {

		Font result = null;
		// "Default" means no specific font, so null is returned without scanning.
		if (TextUtils2.areEqual(fontPreference, "Default"))
			return result;
		List<Font> fonts = getFonts(fontPreference);
		if (fonts == null)
			return result;

		FontStyle style = FontStyle.NORMAL;
		// Style narrowing falls back to every font of the family when none is NORMAL.
		List<Font> filtered = filter(fonts, style);
		if (!filtered.isEmpty()) {
			fonts = filtered;
		}

		FontWeight weight = FontWeight.REGULAR;
		filtered = filter(fonts, weight);
		// Weight has no fallback: a family with no REGULAR face yields null even when it has other
		// faces.
		if (!filtered.isEmpty()) {
			result = filtered.get(0);
		}

		return result;
	}

	public static void analyzeFonts(boolean reload) {

		// An empty directory leaves the map empty, so each later lookup scans again.
		if (fontsByFamily.isEmpty() || reload) {

			File fontDir = CssPreferenceManager.getFontsDirectory();
			String[] suffixes = new String[extensions.length];
			for (int i = 0; i < extensions.length; i++) {
				suffixes[i] = "." + extensions[i];
			}
			final SuffixFileFilter suffixFileFilter = new SuffixFileFilter(suffixes);
			final IOFileFilter dirFilter = FalseFileFilter.FALSE;
			// Lookups reach this check through analyzeFonts, so getFonts and findFont can throw
			// IllegalArgumentException too.
			if (!fontDir.isDirectory()) {
				throw new IllegalArgumentException("Parameter 'directory' is not a directory: " + fontDir);
			}
			final IOFileFilter directories = DirectoryFileFilter.DIRECTORY;
			// font files: matching suffix and not a directory; directories are accepted as well
			final IOFileFilter files = FileFilterUtils.and(new IOFileFilter[]{suffixFileFilter, new NotFileFilter(directories)});
			final IOFileFilter dirs = FileFilterUtils.and(dirFilter, directories);
			LinkedList<File> fontFiles = new LinkedList<>();
			// FalseFileFilter as the directory filter keeps the listing to the top level of
			// fontDir, without subdirectories.
			fontFiles.addAll(FileUtils.listFiles(fontDir, suffixFileFilter, dirFilter));

			ArrayList<File> fonts = new ArrayList<>(fontFiles);

			// Cleared only after the listing succeeds, so a reload that throws keeps the previous
			// map.
			fontsByFamily.clear();
			for (File file : fonts) {

				String path = "#### analyzeFonts: " + file;
				final String absolutePath = file.getAbsolutePath();
				Font font = getFont(absolutePath);
				path = "#### Font Analyzer returns font: " + font + " for path: " + absolutePath;

				String family = null;
				if (font != null) {
					family = font.family;
					if (family != null) {
						List<Font> familyFonts = fontsByFamily.get(family);
						if (familyFonts == null) {
							familyFonts = new ArrayList<>();
							fontsByFamily.put(family, familyFonts);
						}
						familyFonts.add(font);
					}
				}

			}
		}
	}

	private static Font getFont(final String absolutePath) {
		Font font = null;
		if (absolutePath != null && (absolutePath.endsWith(".ttf") || absolutePath.endsWith(".otf"))) {
			// Example: "/fonts/Open Sans-BoldItalic.ttf" becomes "OpenSansBoldItalic" once dashes,
			// spaces, folders and the extension are gone. "Italic" is stripped first (style
			// ITALIC), then "Bold" (weight BOLD), which leaves "OpenSans".
			String fileNameTemp = absolutePath.replaceAll("[- ]", ""); //remove - and spaces
			font = new Font(absolutePath, FontWeight.REGULAR);
			int index = fileNameTemp.lastIndexOf("/"); //remove path
			if (index > -1) {
				fileNameTemp = fileNameTemp.substring(index + 1);
			}
			// A '.' is present because the ending check above passed.
			String rootName = fileNameTemp.substring(0, fileNameTemp.lastIndexOf('.')); //remove extension
			String family = stripKeyword(rootName, "italic");
			if (family != null) {
				font.style = FontStyle.ITALIC;
				font.family = family;
			} else {
				family = stripKeyword(rootName, "oblique");
				if (family != null) {
					font.style = FontStyle.OBLIQUE;
					font.family = family;
				} else {
					font.style = FontStyle.NORMAL;
					font.family = rootName;
				}
			}
			family = font.family;
			boolean found = false;
			// Stops at the first weight in the weights array whose clue appears anywhere in the
			// family, case-insensitively.
			for (int i = 0; !found && (i < weights.length); i++) {
				FontWeight weight = weights[i];
				family = null;
				for (String string : weight.namingClues) {
					family = stripKeyword(font.family, string);
					if (family != null) {
						break;
					}
				}
				if (family != null) {
					font.weight = weight;
					found = true;
				}
			}
			// With no weight clue the family stays unstripped and the weight REGULAR.
			if (!found) {
				font.weight = FontWeight.REGULAR;
				family = font.family;
			}
			// split camel case words with spaces
			StringBuilder sb = new StringBuilder(family.length());
			boolean lastWasCapital = false;
			// A space goes before an uppercase letter that follows a lowercase one, and the first
			// character is uppercased; "OpenSans" becomes "Open Sans".
			for (int i = 0; i < family.length(); i++) {
				char c = family.charAt(i);
				if (Character.isUpperCase(c)) {
					if (lastWasCapital) {
						sb.append(" ");
					}
					lastWasCapital = false;
				} else {
					lastWasCapital = true;
				}
				if (i == 0) {
					c = Character.toUpperCase(c);
				}
				sb.append(c);

			}
			font.family = sb.toString();
		}
		return font;
	}

	private static List<Font> filter(List<Font> fonts, FontStyle style) {
		analyzeFonts(false);
		List<Font> newFontList = new ArrayList<>();
		for (Font font : fonts) {
			if (font.style == style)
				newFontList.add(font);
		}
		return newFontList;
	}

	private static List<Font> filter(List<Font> fonts, FontWeight weight) {
		analyzeFonts(false);
		List<Font> newFontList = new ArrayList<>();
		for (Font font : fonts) {
			if (font.weight == weight)
				newFontList.add(font);
		}
		return newFontList;
	}

	/**
	 * Returns null when the keyword is absent; otherwise removes its first case-insensitive
	 * occurrence. The keyword is used as a regex, which plain letters satisfy.
	 */
	public static String stripKeyword(String rootName, String keyword) {
		String family = null;
		if (rootName.toLowerCase().indexOf(keyword.toLowerCase()) > -1) {
			family = rootName.replaceFirst("(?i)" + keyword, "");
		}
		return family;
	}

	public enum FontStyle {
		NORMAL("normal"), ITALIC("italic"), OBLIQUE("oblique");

		public String cssStyle;

		FontStyle(String cssStyle) {
			this.cssStyle = cssStyle;
		}
	}

	/**
	 * CSS font weights
	 */
	public enum FontWeight {
		/**
		 * value is the CSS numeric weight written by toCss; the clues are the file-name words
		 * getFont matches.
		 */
		THIN(100, new String[]{"Thin", "UltraLight"}),
		EXTRA_LIGHT(200, new String[]{"ExtraLight"}),
		LIGHT(300, new String[]{"Light"}),
		REGULAR(400, new String[]{"Regular", "Normal", "Book"}),
		MEDIUM(500, new String[]{"Medium"}),
		SEMI_BOLD(600, new String[]{"SemiBold", "DemiBold"}),
		BOLD(700, new String[]{"Bold"}),
		HEAVY(800, new String[]{"Heavy", "Black", "ExtraBold"}),
		FAT(900, new String[]{"UltraBlack", "ExtraBlack", "Fat", "Poster"});

		public int value;

		public int getValue() {
			return value;
		}

		private String[] namingClues;

		FontWeight(int i, String[] namingClues) {
			this.value = i;
			this.namingClues = namingClues;
		}
	}

	public static LruCache<String, String> base64Cache = new LruCache<>(50);

	/**
	 * Appends to sb and returns the builder's entire content, including anything it held before.
	 * The fonts-directory prefix of path is swapped for pathPrefix: with the directory
	 * "/data/fonts" and prefix "fonts", "/data/fonts/A.ttf" becomes "fonts/A.ttf".
	 */
	public String toCss(StringBuilder sb, String pathPrefix) {
		sb.append("@font-face { font-family: \"");
		StringBuilders.g0(sb, family, "\";\n", "font-style: ");
		sb.append(style.cssStyle);
		sb.append(";\n");
		sb.append("font-weight: ");
		sb.append(weight.value);
		sb.append(";\n");
		String prefix = CssPreferenceManager.getFontsDirectory().getAbsolutePath();
		String out = path.replace(prefix, pathPrefix);
		sb.append("src: url(\"");
		sb.append(out);
		sb.append("\")}\n");
		return sb.toString();
	}

	@Override
	public String toString() {
		// An empty prefix leaves only the part of path below the fonts directory.
		return this.toCss(new StringBuilder(), "");
	}
}
