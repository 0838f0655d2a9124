/*
 * Draws a page's annotation decorations onto a Canvas: note icons in the margin, the bookmark
 * ribbon and highlight boxes in several styles. layoutAnnotations turns annotations into icon
 * rectangles, and drawAnnotations paints the icons into those rectangles. drawHighlight prepares a
 * Paint and texture and passes scaled boxes to drawRectangles, which draws each box according to
 * the style. updateIcons must run before icons can appear or before markerHeight and the side-mark
 * branch run, because it loads every note icon and stores the ThemePresenter those steps read.
 * sourceRect, destRect and scratchRectangle are scratch objects shared by all draw calls.
 */
package app.reader.annotations2;

import app.eula.MathUtils;
import app.model2.PageTile;
import app.multimap.MultiValueMap;
import app.page.model.PageModel;
import app.reader.controller.ThemePresenter;
import app.reader.render.HighlightRects;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class AnnotationRenderer {
    /**
     * Loaded once in the constructor, unlike the note icons, which depend on night mode and are
     * reloaded by updateIcons.
     */
    public final Drawable bookmarkIcon;
    public final Context context;
    public Rect destRect;
    /**
     * Both textures are decoded once and reused for every highlight; drawHighlight only recycles
     * its own tinted copies, never these.
     */
    public Bitmap highlightTexture;
    public Drawable lexiconIcon;
    public Drawable lexiconNotMineIcon;
    public Bitmap lexiconTexture;
    /**
     * Reused for every box in drawRectangles instead of allocating a PRectangle per box, so it
     * only holds the box currently being drawn.
     */
    public PRectangle scratchRectangle;
    public Drawable sketchIcon;
    public Drawable sketchNotMineIcon;
    /**
     * Stays null until updateIcons runs; markerHeight and the side-mark branch of drawRectangles
     * dereference it.
     */
    public ThemePresenter settings;
    public Rect sourceRect;
    public Drawable textIcon;
    public Drawable textNotMineIcon;

    public static class PositionedAnnotation {
        public final Annotation annotation;
        public final Rect bounds;

        public PositionedAnnotation(Annotation annotation, Rect rect) {
            this.annotation = annotation;
            this.bounds = rect;
        }
    }

    public AnnotationRenderer(Context context) {
        this.context = context;
        this.bookmarkIcon = AppCompatResources.getDrawable(context, R.drawable.ic_bookmark_remove);
        this.highlightTexture = BitmapFactory.decodeResource(context.getResources(), R.drawable.texture_highlight);
        this.lexiconTexture = BitmapFactory.decodeResource(context.getResources(), R.drawable.texture_highlight_lexique);
        this.sourceRect = new Rect();
        this.destRect = new Rect();
        this.scratchRectangle = new PRectangle();
    }

    // Notes stack down the margin; notes on highlights sit level with the highlight's first box
    public final List<PositionedAnnotation> layoutAnnotations(List<Annotation> list, PageModel pageModel, PageTile pageTile) {
        // Non-highlight notes are placed one after another at x 0, each moved down by 1.1 times
        // the icon height; with 40 px icons the tops are 0, 44 and 88. Highlight notes get no
        // running offset and take the y of their first box on this tile, so they can overlap
        // stacked notes. An annotation is left out if iconFor returns null, which includes every
        // call made before updateIcons, if it is a highlight with EMPTY content, or if its
        // highlight has no boxes on this tile.
        Double d;
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        Collection collection;
        HighlightRects highlightRects = pageModel.highlightRects;
        ArrayList arrayList = new ArrayList();
        int offset = 0;
        for (Annotation annotation : list) {
            Drawable iconFor = iconFor(annotation);
            if (iconFor != null) {
                if (annotation.isHighlight()) {
                    if (annotation.getContentType() == ContentType.EMPTY) {
                        continue;
                    } else {
                        if (highlightRects == null) {
                            collection = null;
                        } else {
                            collection = highlightRects.getRectsForPage((Highlight) annotation, pageTile);
                        }
                        if (collection != null && !collection.isEmpty()) {
                            int top = ((PRectangle) collection.iterator().next()).y;
                            arrayList.add(new PositionedAnnotation(annotation, new Rect(0, top, 0 + iconFor.getIntrinsicWidth(), iconFor.getIntrinsicHeight() + top)));
                        }
                    }
                } else {
                    Rect rect = new Rect(0, offset, iconFor.getIntrinsicWidth(), offset + iconFor.getIntrinsicHeight());
                    arrayList.add(new PositionedAnnotation(annotation, rect));
                    d = Double.valueOf(1.1d);
                    offset = (int) (Double.valueOf((double) offset).doubleValue() + (Double.valueOf((double) iconFor.getIntrinsicHeight()).doubleValue() * d.doubleValue()));
                }
            }
        }
        return arrayList;
    }

    public void drawAnnotations(Canvas canvas, List<Annotation> list, PageModel pageModel, PageTile pageTile) {
        Drawable iconFor;
        // Layout is recomputed on every draw, so icon positions always follow the current
        // highlight boxes.
        for (PositionedAnnotation positionedAnnotation : layoutAnnotations(list, pageModel, pageTile)) {
            Annotation annotation = positionedAnnotation.annotation;
            if (annotation.isHighlight()) {
                Highlight highlight = (Highlight) annotation;
                iconFor = iconFor(annotation);
                if (iconFor != null) {
                    // The icon is chosen by content type and ownership only, so the same drawable
                    // is drawn here as for a plain note.
                    highlight.resolveColor();
                    iconFor.setBounds(positionedAnnotation.bounds);
                    iconFor.draw(canvas);
                }
            } else {
                iconFor = iconFor(annotation);
                if (iconFor != null) {
                    iconFor.setBounds(positionedAnnotation.bounds);
                    iconFor.draw(canvas);
                }
            }
        }
    }

    public void drawBookmark(Canvas canvas, Rect rect, boolean bookmarked) {
        // The ribbon is drawn at its intrinsic size against the right edge of rect, and its top is
        // at y 0 rather than rect.top.
        if (bookmarked) {
            Drawable drawable = this.bookmarkIcon;
            drawable.setBounds(rect.right - drawable.getIntrinsicWidth(), 0, rect.right, drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }

    public void drawHighlight(Canvas canvas, Highlight highlight, PageTile pageTile, HighlightStyle highlightStyle, int color, MultiValueMap<Integer, PRectangle> multiValueMap, Paint paint, boolean tintTexture, int pageIndex, boolean twoPages) {
        int padding;
        int recycleTexture;
        Bitmap bitmap;
        // A style with a negative id is logged and skipped before the paint is changed.
        if (highlightStyle.id < 0) {
            Timber.w("Ignoring highlight, style: " + highlightStyle, new Object[0]);
            return;
        }
        // The Paint is supplied by the caller and reused, so the color filter is cleared here to
        // stop a tint from an earlier call carrying over.
        paint.setColor(color);
        paint.setFilterBitmap(true);
        paint.setColorFilter(null);
        if (Highlight.isWordHighlight(null, highlightStyle)) {
            bitmap = this.lexiconTexture;
        } else {
            bitmap = this.highlightTexture;
        }
        // Only STYLE_HIGHLIGHT uses the texture tint and horizontal padding; other styles draw
        // with the plain paint color and no padding.
        if (highlightStyle == HighlightStyle.STYLE_HIGHLIGHT) {
            if (tintTexture) {
                // Tint an opaque copy of the texture instead of filtering while drawing
                int opaqueColor = (-16777216) | color;
                // The copy is mutable so it can be painted on. It becomes the texture for this
                // call and is recycled once both drawRectangles calls have finished.
                Bitmap tinted = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas2 = new Canvas(tinted);
                Paint paint2 = new Paint();
                paint2.setColor(opaqueColor);
                paint2.setColorFilter(new LightingColorFilter(opaqueColor, 0));
                canvas2.drawColor(-1);
                canvas2.drawBitmap(bitmap, 0.0f, 0.0f, paint2);
                bitmap = tinted;
                recycleTexture = 1;
            } else {
                // Without tinting, the paint's LightingColorFilter multiplies the texture by the
                // color at draw time instead.
                paint.setColorFilter(new LightingColorFilter(color, 0));
                recycleTexture = 0;
            }
            // Boxes are widened by a quarter of the texture width on each side; a 40 px texture
            // adds 10 px left and right.
            padding = bitmap.getWidth() / 4;
        } else {
            padding = 0;
            recycleTexture = 0;
        }
        // save and restore undo the half-width translate used for two-page spreads.
        canvas.save();
        if (twoPages) {
            // In a spread, boxes stored under pageIndex - 1 are drawn on the left half, then the
            // canvas shifts by half its width so the boxes for pageIndex land on the right half.
            drawRectangles(canvas, highlightStyle, color, paint, padding, bitmap, MathUtils.DialogHelper.scaleBoxes(multiValueMap.valuesFor(pageIndex - 1), pageTile.getThumbnailSize()), pageTile);
            canvas.translate((float) (canvas.getWidth() / 2), 0.0f);
        }
        drawRectangles(canvas, highlightStyle, color, paint, padding, bitmap, MathUtils.DialogHelper.scaleBoxes(multiValueMap.valuesFor(pageIndex), pageTile.getThumbnailSize()), pageTile);
        if (recycleTexture != 0) {
            bitmap.recycle();
        }
        canvas.restore();
    }

    public final void drawRectangles(Canvas canvas, HighlightStyle highlightStyle, int color, Paint paint, int padding, Bitmap bitmap, List<PRectangle> list, PageTile pageTile) {
        // Boxes are copied before their heights are changed, so the caller's list is not modified
        // for these two styles; other styles use the list as given.
        List<PRectangle> rectangles = new ArrayList<>();
        if (highlightStyle == HighlightStyle.STYLE_SELECTION || highlightStyle == HighlightStyle.STYLE_HIGHLIGHT) {
            // Extend a box down to a following line that starts close to its bottom, closing gaps between lines
            for (int index = 0; index < list.size(); index++) {
                PRectangle pRectangle = list.get(index);
                PRectangle pRectangle2 = new PRectangle(pRectangle.x, pRectangle.y, pRectangle.width, pRectangle.height);
                int bottom = pRectangle2.getBottom();
                // The tolerance is a seventh of the box height, so boxes under 7 px high never
                // stretch, since an absolute difference can't be below zero. Example: a box at y
                // 100 and height 21 gives a tolerance of 3; if its getBottom() is 121, a later box
                // whose top is 123 changes the height to 123 - 100 = 23. Only the first later box
                // in list order that matches is used.
                int tolerance = pRectangle2.height / 7;
                for (int next = index + 1; next < list.size(); next++) {
                    int nextTop = list.get(next).y;
                    if (Math.abs(nextTop - bottom) < tolerance) {
                        pRectangle2.height = nextTop - pRectangle2.y;
                        break;
                    }
                }
                rectangles.add(pRectangle2);
            }
        } else {
            rectangles = list;
        }
        if (highlightStyle == HighlightStyle.STYLE_SIDE_MARK) {
            // Vertical bar in the left margin spanning all boxes
            int top = Integer.MAX_VALUE;
            int bottom = Integer.MIN_VALUE;
            for (PRectangle pRectangle3 : rectangles) {
                top = Math.min(pRectangle3.y, top);
                bottom = Math.max(pRectangle3.getBottom(), bottom);
            }
            if (top < bottom) {
                // The bar is scaled by whichever page-to-tile ratio is farther from 1, and ties go
                // to the vertical one. With widths 1200/600 = 2 and heights 1600/1000 = 1.6, the 2
                // is kept.
                float scale = ((float) pageTile.pageWidth) / ((float) pageTile.getWidth());
                float scaleY = ((float) pageTile.pageHeight) / ((float) pageTile.getHeight());
                if (!(Math.abs(1.0f - scale) > Math.abs(1.0f - scaleY))) {
                    scale = scaleY;
                }
                paint.setColor(color);
                float strokeWidth = ((float) ViewUtils.dpToPx(8)) * scale;
                paint.setStrokeWidth(strokeWidth);
                // The line is placed inside the left page margin, two stroke widths left of the
                // margin's edge, and clamped to x 0 when the margin is too narrow.
                float max = Math.max(0.0f, ((float) ViewUtils.dpToPx(this.settings.getPageMargins().left)) - (strokeWidth * 2.0f));
                canvas.drawLine(max, (float) top, max, (float) bottom, paint);
                return;
            }
            return;
        }
        for (PRectangle source : rectangles) {
            // The widening applies to x and width only; height and y stay as they are.
            this.scratchRectangle.set(source.x - padding, source.y, source.width + (padding * 2), source.height);
            PRectangle box = this.scratchRectangle;
            int left = box.x;
            int top = box.y;
            // Styles are chosen by ordinal, so reordering HighlightStyle changes which drawing
            // each style gets; ordinal 3 and any other ordinal not listed draw nothing.
            switch (highlightStyle.ordinal()) {
                case 0:
                    // A narrow texture keeps its ends and stretches its middle column across the box
                    if (bitmap.getWidth() <= box.width) {
                        // Three-slice stretch: with a 40 px texture and a box at x 40 of width
                        // 120, source 0-20 fills 40-60, the one-pixel column 20-21 is stretched
                        // over 60-141, and source 21-40 fills the last 19 px, 141-160. A box
                        // narrower than the texture gets the whole bitmap scaled into it.
                        int middleStart = (bitmap.getWidth() / 2) + left;
                        int rightWidth = (bitmap.getWidth() - (bitmap.getWidth() / 2)) - 1;
                        this.sourceRect.set(0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
                        this.destRect.set(left, top, middleStart, box.height + top);
                        MathUtils.DialogHelper.drawBitmap(canvas, bitmap, this.sourceRect, this.destRect, paint);
                        this.sourceRect.set(bitmap.getWidth() / 2, 0, (bitmap.getWidth() / 2) + 1, bitmap.getHeight());
                        this.destRect.set(middleStart, top, (box.width + left) - rightWidth, top + box.height);
                        MathUtils.DialogHelper.drawBitmap(canvas, bitmap, this.sourceRect, this.destRect, paint);
                        this.sourceRect.set((bitmap.getWidth() / 2) + 1, 0, bitmap.getWidth(), bitmap.getHeight());
                        this.destRect.set((left + box.width) - rightWidth, top, left + box.width, top + box.height);
                        MathUtils.DialogHelper.drawBitmap(canvas, bitmap, this.sourceRect, this.destRect, paint);
                        break;
                    }
                    this.sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    this.destRect.set(left, top, left + box.width, top + box.height);
                    MathUtils.DialogHelper.drawBitmap(canvas, bitmap, this.sourceRect, this.destRect, paint);
                    break;
                case 1: {
                    int lineHeight = markerHeight(pageTile);
                    // A bar of markerHeight centered on the box's bottom pixel row, y + height -
                    // 1.
                    canvas.drawRect((float) left, (float) (((box.y + box.height) - 1) - (lineHeight / 2)), (float) box.getRight(), (float) ((((box.y + box.height) - 1) - (lineHeight / 2)) + lineHeight), paint);
                    break;
                }
                case 2: {
                    int lineHeight = markerHeight(pageTile);
                    // Same bar height, centered vertically in the box.
                    int centerOffset = (box.height - lineHeight) / 2;
                    canvas.drawRect((float) left, (float) (box.y + centerOffset), (float) box.getRight(), (float) ((box.y + centerOffset) + lineHeight), paint);
                    break;
                }
                case 4:
                    canvas.drawRect((float) left, (float) top, (float) box.getRight(), (float) box.getBottom(), paint);
                    break;
                default:
                    break;
            }
        }
    }

    public final Drawable iconFor(Annotation annotation) {
        // Content-type ordinals 1, 2 and 3 select the text, sketch and lexicon icons, each in an
        // own or not-own version; any other ordinal gets no icon, which layoutAnnotations treats
        // as "skip".
        boolean own = MathUtils.DialogHelper.isOwnAnnotation(annotation);
        switch (annotation.getContentType().ordinal()) {
            case 1:
                return own ? this.textIcon : this.textNotMineIcon;
            case 2:
                return own ? this.sketchIcon : this.sketchNotMineIcon;
            case 3:
                return own ? this.lexiconIcon : this.lexiconNotMineIcon;
            default:
                return null;
        }
    }

    public final int markerHeight(PageTile pageTile) {
        // Fixed layout scales one dp from page to tile pixels and adds 1, so the result is at
        // least 1; if dpToPx(1) is 2, a 1600 px page on an 800 px tile gives 2 * 1600 / 800 + 1 =
        // 5.
        if (this.settings.isFixedLayout()) {
            return (ViewUtils.dpToPx(1) * pageTile.pageHeight) / pageTile.getHeight() + 1;
        }
        BookReader bookReader = this.settings.getBookReader();
        // Reflowable books base the height on font size instead. With font size 20 and dpToPx(1)
        // of 2, RMSDK gives 40 / 5 + 1 = 9 and other engines give 40 / 50 + 1 = 1, because of
        // integer division.
        int divisor = bookReader.getReaderSdk() == ReaderSDK.RMSDK ? 5 : 50;
        return ((bookReader.getFontSize() * ViewUtils.dpToPx(1)) / divisor) + 1;
    }

    public void updateIcons(ThemePresenter themePresenter) {
        int night = 1;
        this.settings = themePresenter;
        Context context = this.context;
        // A null presenter is treated as day mode, but it is still stored, so later markerHeight
        // or side-mark drawing needs a non-null one.
        if (themePresenter == null || !themePresenter.isNightMode()) {
            night = 0;
        }
        this.textIcon = AppCompatResources.getDrawable(context, night != 0 ? R.drawable.reader_icon_note_text_dark : R.drawable.reader_icon_note_text_light);
        this.sketchIcon = AppCompatResources.getDrawable(context, night != 0 ? R.drawable.reader_icon_note_sketch_dark : R.drawable.reader_icon_note_sketch_light);
        this.lexiconIcon = AppCompatResources.getDrawable(context, night != 0 ? R.drawable.reader_icon_note_lexicon_dark : R.drawable.reader_icon_note_lexicon_light);
        this.textNotMineIcon = AppCompatResources.getDrawable(context, night != 0 ? R.drawable.reader_icon_note_text_not_mine_dark : R.drawable.reader_icon_note_text_not_mine_light);
        this.sketchNotMineIcon = AppCompatResources.getDrawable(context, night != 0 ? R.drawable.reader_icon_note_sketch_not_mine_dark : R.drawable.reader_icon_note_sketch_not_mine_light);
        this.lexiconNotMineIcon = AppCompatResources.getDrawable(context, night != 0 ? R.drawable.reader_icon_note_lexicon_not_mine_dark : R.drawable.reader_icon_note_lexicon_not_mine_light);
    }
}
