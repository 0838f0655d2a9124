package com.ixrovel.utils;

/**
 * Collects theme settings (colors, alignment, margins, scale) used to transform content.
 */
public abstract class ThemeBuilder {
	public String fontFamily;
	public String sizeLabel;
	public Integer textColor;
	public Integer backgroundColor;
	public CssAlign align;

	public boolean underline;
	public boolean hyphenated;
	public boolean justified;

	public int marginTop;
	public int marginBottom;

	public boolean bold;
	public boolean inverted;
	public boolean italic;

	public float scale;

	public boolean embedded;

	public enum CssAlign {
		Left, Center, Right, Justify
	}

	public abstract String transform(String input);

	public static String toHexColor(Integer color) {
		if (color == null)
			return null;
		return String.format("#%06x", color & 0x00FFFFFF);
	}

	/**
	 * @return the color
	 */
	public Integer getColor() {
		return computeColor();
	}

	/**
	 * Returns the text color, or opaque white (black when inverted) if none is set.
	 *
	 * @return the color
	 */
	public int computeColor() {
		int defaultColor = inverted ? 0 : 0xffffff;
		int colorToStrip = textColor == null ? defaultColor | 0xff000000 : textColor;
		return colorToStrip;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public int getMarginBottom() {
		return marginBottom;
	}

	public ThemeBuilder setScale(float scale) {
		this.scale = scale;
		this.sizeLabel = ((int) (scale * 100)) + "%";
		return this;
	}
}
