/*
 * Generates the CSS text that restyles book pages from the theme fields inherited from
 * ThemeBuilder. buildCss appends, in order, font-face rules for the chosen family, a body rule, a
 * text rule over headings and paragraphs, an optional span rule, an optional background rule and a
 * fixed float rule. Every declaration goes through appendRule, which drops null values and marks
 * the rest !important. transform and toString both separate lines with a newline and differ only
 * in the indent passed on to Font.toCss.
 */
package app.theme2;

import android.util.Log;

import android.util.Base64;

import com.ixrovel.utils.Font;
import com.ixrovel.utils.ThemeBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * This class allows to generate the CSS necessary to update the page styles based on preferences (theme)
 */
public class CssBuilder extends ThemeBuilder {
    /**
     * @return CSS3 representation of the theme
     */
    @Override
    public String transform(String css) {
        // The incoming css is not parsed; it is only passed on as the indent fonts use when
        // writing their own CSS.
        return buildCss(css, "\n");
    }


    /**
     * Writes one tab-indented declaration. For example, rule color with value #ff0000 and a
     * newline separator gives a tab, then color: #ff0000 !important; and a newline. A null value
     * writes nothing, which is how optional properties are left out.
     */
    public final void appendRule(StringBuilder builder, String rule, String value, String lineBreakRemplacement) {
        if (value != null) {
            builder.append("\t").append(rule).append(": ").append(value);
            builder.append(" !important;");
            builder.append(lineBreakRemplacement);
        }
    }

    @Override
    public int getMarginTop() {
        return marginTop;
    }

    @Override
    public int getMarginBottom() {
        return marginBottom;
    }

    public String buildCss(String indent, String lineBreakRemplacement) {
        StringBuilder builder = new StringBuilder();

        String css;
        String s;

        if (fontFamily != null) {
            List<Font> fontBySrc = Font.getFonts(fontFamily);
            // When Font.getFonts returns null, no font rules are written.
            if (fontBySrc != null) {
                for (Font font : fontBySrc) {
                    // With the bold flag set, each font is inlined as an @font-face rule whose src
                    // is a base64 data URL of the font file; otherwise the font writes its own CSS
                    // through toCss.
                    if (bold) {
                        // Embed the font file itself as base64 data
                        builder.append("@font-face { font-family: \"").append(font.family).append("\";\n").append("font-style: ").
                                append(font.style.cssStyle).append(";\n").append("font-weight: ").append(font.weight.value).append(";\n").append("src: url(data:font/ttf;base64,");
                        // Encoded font data is cached per file path in Font.base64Cache, so each
                        // file is read and encoded once. A failed read is logged and not cached,
                        // so a later build tries again.
                        String base64 = Font.base64Cache.get(font.path);
                        if (base64 == null) {
                            File file = new File(font.path);
                            try {
                                FileInputStream stream = new FileInputStream(file);
                                byte[] data = new byte[(int) file.length()];
                                stream.read(data);
                                base64 = new String(Base64.encode(data, Base64.NO_WRAP));
                                base64.length();
                            } catch (IOException e) {
                                Log.e("Font", "Error loading font data", e);
                                base64 = null;
                            }
                            if (base64 != null) {
                                Font.base64Cache.put(font.path, base64);
                            }
                        }
                        builder.append(base64).append(")}\n");
                        builder.toString();
                        continue;
                    }
                    font.toCss(builder, indent);

                }
            }

        }

        // The body rule sets hyphenation to auto when the italic flag is set and to none
        // otherwise, and always asks for optimized text layout.
        builder.append("body").append(" {").append(lineBreakRemplacement);

        appendRule(builder, "adobe-hyphenate", this.italic ? "auto" : "none", lineBreakRemplacement);
        appendRule(builder, "adobe-text-layout", "optimizeQuality", lineBreakRemplacement);

        builder.append("}").append(lineBreakRemplacement);

        css = "body, div, p, em, b, i, h1, h2, h3, h4, h5, h6, .chapterHeader, .chapterHeader .translation, .chapterHeader .count";

        builder.append(css).append(" {").append(lineBreakRemplacement);
        appendRule(builder, "line-height", sizeLabel, lineBreakRemplacement);
        String fontFamilyString = "\"" + fontFamily + "\"";
        // The quoted family name is written only when a family is set, so a missing family
        // produces no font-family declaration.
        if (fontFamily != null) {
            appendRule(builder, "font-family", fontFamilyString, lineBreakRemplacement);
        }
        appendRule(builder, "color", toHexColor(backgroundColor), lineBreakRemplacement);

        if (underline) {
            appendRule(builder, "font-weight", "bold", lineBreakRemplacement);
        }

        if (justified) {
            appendRule(builder, "font-style", "italic", lineBreakRemplacement);
        }

        // text-align uses the lower-cased enum constant name; for example, a constant CENTER gives
        // center. A null align drops the declaration.
        appendRule(builder, "text-align", align != null ? align.name().toLowerCase() : null, lineBreakRemplacement);

        builder.append("}");
        builder.append(lineBreakRemplacement);

        // Colorize each span separately
        if (backgroundColor != null) {
            s = "span";
            builder.append(s).append(" {").append(lineBreakRemplacement);
            appendRule(builder, "color", toHexColor(backgroundColor), lineBreakRemplacement);

            if (underline) {
                appendRule(builder, "font-weight", "bold", lineBreakRemplacement);
            }

            if (justified) {
                appendRule(builder, "font-style", "italic", lineBreakRemplacement);
            }

            builder.append("}");
            builder.append(lineBreakRemplacement);
        }

        // With the hyphenated flag, the background applies to the full text selector list;
        // otherwise a shorter list without div, p, em, b and i is used. Nothing is written when
        // textColor is null.
        s = hyphenated ? css : "body, h1, h2, h3, h4, h5, h6, .chapterHeader, .chapterHeader .translation, .chapterHeader .count";
        if (textColor != null) {
            builder.append(s).append(" {").append(lineBreakRemplacement);
            appendRule(builder, "background-color", toHexColor(textColor), lineBreakRemplacement);
            builder.append("}");
            builder.append(lineBreakRemplacement);
        }

        // This float override is emitted on every build, whatever the theme settings.
        s = "div.bodyTxt div.section div.pGroup div.east_right";
        builder.append(s).append(" {").append(lineBreakRemplacement);
        appendRule(builder, "float", "none", lineBreakRemplacement);
        builder.append("}");
        builder.append(lineBreakRemplacement);

        return builder.toString();
    }

    @Override
    public String toString() {
        return buildCss("", "\n");
    }

    public static Map<String, List<Font>> fontCache;
}
