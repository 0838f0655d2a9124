/*
 * Turns the inherited theme settings into a stylesheet string for a Readium publication. buildCss
 * fills CssRule objects, each a selector plus a map of declarations, and serializes them one after
 * another with appendTo; toJson gives the same rule as a JSON object with selector and
 * declarations keys. Output is empty when the current spine item is fixed layout or theming is
 * disabled for the publication. Unset properties are written with empty values rather than left
 * out.
 */
package app.theme2;

import android.util.Log;

import app.reader.readium.ReadiumBookReader;

import com.ixrovel.utils.ThemeBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.readium.sdk.android.SpineItem;
import org.readium.sdk.android.launcher.model.ViewerSettings;

public class ReadiumCssBuilder extends ThemeBuilder {

	public static class CssRule {
		public final String selector;
		public final Map<String, String> declarations;

		private CssRule(String selector) {
			this.selector = selector;
			declarations = new HashMap<String, String>();
		}

		/**
		 * On a JSONException the error is logged and the object built so far is returned, so
		 * callers always get a non-null result.
		 */
		public static JSONObject toJson(final CssRule rule) {
			JSONObject element = new JSONObject();
			try {
				element.put("selector", rule.selector);

				JSONObject declarations = new JSONObject();
				for (Map.Entry<String, String> entry : rule.declarations.entrySet()) {
					declarations.put(entry.getKey(), entry.getValue());
				}
				element.put("declarations", declarations);

			} catch (final JSONException e) {
				Log.e("ReadiumThemeBuilder", "" + e.getMessage(), e);
			}
			return element;
		}

		/**
		 * Declarations come out in HashMap iteration order, so their order in the CSS is not
		 * fixed. An empty value produces a line such as font-weight:;.
		 */
		public static void appendTo(CssRule rule, StringBuilder builder) {
			builder.append(rule.selector);
			builder.append("{\n");
			for (Map.Entry<String, String> entry : rule.declarations.entrySet()) {
				builder.append(entry.getKey());
				builder.append(':');
				builder.append(entry.getValue());
				builder.append(";\n");
			}
			builder.append("}\n");
		}
	}

	public static CssRule createRule(String selector) {
		return new CssRule(selector);
	}

	public final ReadiumBookReader publication;

	public ReadiumCssBuilder(ReadiumBookReader publication) {
		this.publication = publication;
	}

	/**
	 * Transform the css for Readium.
	 */
	@Override
	public String transform(String css) {
		// The css argument is ignored; the result depends only on the publication's viewer
		// settings and current spine item.
		return buildCss(publication.viewerSettings);
	}

	/**
	 * Return a CSS representation for the already loaded spine item.
	 */
	public String buildCss(final ViewerSettings settings) {
		final boolean fixedLayout = isFixedLayout();
		if (fixedLayout) {
			return "";
		}

		// The bottom margin counts only when settings.a() returns true; otherwise 0 is used.
		final int marginBottom = settings.a() ? this.marginBottom : 0;
		// Default text color: white for inverted themes, black otherwise
		final String colorHex = backgroundColor != null
				? toHexColor(inverted
						? (backgroundColor == null ? -1 : backgroundColor.intValue())
						: (backgroundColor == null ? -16777216 : backgroundColor.intValue()))
				: "";

		//------ Build Css code ---------

		StringBuilder b = new StringBuilder();
		String selector;
		CssRule rule;


		//body
		selector = "body";
		rule = createRule(selector);
		// Padding uses the CSS two-value form. For example, marginBottom 20 and marginTop 10 give
		// 20px 10px, which puts 20 on top and bottom and 10 on left and right.
		rule.declarations.put("padding", marginBottom + "px " + marginTop + "px");
		rule.declarations.put("margin", "0px");
		CssRule.appendTo(rule, b);

		selector = ".chapterHeader, .chapterHeader .translation, .chapterHeader .count, body, section, nav, article, aside, h1, h2, h3, h4, h5, h6, header, footer, address, main, p, hr, pre, blockquote, ol, ul, li, dl, dt, dd, figure, figcaption, div";
		rule = createRule(selector);

		// Flags map to properties here: italic turns on -webkit-hyphens, underline gives bold and
		// justified gives italic. Each unset one becomes an empty value.
		rule.declarations.put("line-height", sizeLabel != null ? sizeLabel : "");
		rule.declarations.put("font-family", fontFamily != null ? fontFamily : "");
		// colorHex is empty when backgroundColor is null, leaving color with no value; otherwise
		// it is the hex form of backgroundColor.
		rule.declarations.put("color", colorHex);
		rule.declarations.put("-webkit-hyphens", italic ? "auto" : "");
		rule.declarations.put("font-weight", underline ? "bold" : "");
		rule.declarations.put("font-style", justified ? "italic" : "");
		rule.declarations.put("text-align", align != null ? align.name().toLowerCase() : "");

		CssRule.appendTo(rule, b);

		// span
		selector = "a, em, string, small, s, cite, q, dfn, abbr, data, time, code, var, samp, kbd, sub, sup, i, b, u, mark, ruby, rt, rp, bdi, bdo, span, ins, del";
		rule = createRule(selector);
		rule.declarations.put("font-weight", !underline ? "" : "bold");
		rule.declarations.put("font-style", !justified ? "" : "italic");
		rule.declarations.put("color", colorHex);
		rule.declarations.put("text-align", align != null ? align.name().toLowerCase() : "");
		CssRule.appendTo(rule, b);

		// links
		rule = createRule("a");
		// Links get #7f7fff only on inverted themes.
		rule.declarations.put("color", inverted ? "#7f7fff" : "");
		CssRule.appendTo(rule, b);

		// background color
		selector = ".chapterHeader, .chapterHeader .translation, .chapterHeader .count, body, section, nav, article, aside, h1, h2, h3, h4, h5, h6, header, footer, address, main, p, hr, pre, blockquote, ol, ul, li, dl, dt, dd, figure, figcaption, div";
		rule = createRule(selector);
		// The background comes from computeColor and is written only when textColor is set. This
		// rule uses the same selector list as the text rule.
		rule.declarations.put("background-color",
				textColor != null
						? toHexColor(computeColor())
						: "");
		CssRule.appendTo(rule, b);

		return b.toString();
	}

	/**
	 * Returns true when theming is disabled, or when the current spine item exists and reports
	 * fixed layout for the publication's package. A missing spine item counts as not fixed.
	 */
	public final boolean isFixedLayout() {
		if (!publication.themeDisabled) {
			SpineItem item = publication.getCurrentSpineItem();
			if (item == null || !item.isFixedLayout(publication.epubPackage)) {
				return false;
			}
		}
		return true;
	}
}
