/*
 * Shows a page thumbnail with the area outside an editable crop rectangle dimmed, and lets the
 * user drag handles to change that rectangle. enableCropArea and size changes call loadFullPage,
 * which renders a thumbnail at 90% of the view size on the io scheduler and delivers it on the
 * main thread. setCropBitmap then sets fullRect to the bitmap and seeds cropRect from the page
 * source's margins, its crop bounds or the auto-crop bounds. onDraw writes each handle's position
 * into the HandleType constants, and onTouchEvent passes touch deltas to the grabbed handle to
 * edit cropRect. The crop is read and written as fractions of fullRect trimmed from each edge, and
 * restrictToVerticalCrop only shapes the initial crop if it runs before the bitmap arrives.
 */
package com.ixrovel.android.reader.views;

import app.eula.MathUtils;
import app.reader.controller.PageTileLoader;
import app.reader.controller.ThumbnailTask;
import app.reader.panels.CropBitmapConsumer;
import app.reader.panels.RefreshBitmapErrorHandler;
import app.ui.ShapeDrawing;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.hw.jpaper.util.PRectangle;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromFuture;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.concurrent.FutureTask;

public class CropView extends FrameLayout {
    public static final int INITIAL_FLAGS = 0;

    public CropView(Context context) {
        super(context);
        initViews();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Crop area in bitmap pixel coordinates; onDraw adds the centring offset to place it in view
     * coordinates.
     */
    public Rect cropRect;
    /**
     * Whole bitmap as 0,0,width,height once a bitmap is set, empty before that; all crop fractions
     * are measured against it.
     */
    public Rect fullRect;
    public Bitmap handleCorner;
    public Bitmap handleTop;
    public Bitmap handleLeft;
    public BitmapShader horizontalShader;
    public BitmapShader verticalShader;
    public Matrix matrix;
    public Rect tempRect;

    public ProgressBar loadingBar;

    public Point lastTouch;
    public boolean autoCrop;
    public boolean verticalOnly;

    public Paint dimPaint;
    public Paint linePaint;

    public int activeColor;
    public int separatorColor;

    public PRectangle imageBounds;
    public PRectangle cropBounds;

    /**
     * Owned by this view: replacing it recycles the previous bitmap.
     */
    public Bitmap pageBitmap;
    public PageTileLoader cropSource;

    public boolean cropEnabled;

    /**
     * Handle grabbed by the current gesture, or null between gestures; it is picked on the first
     * down or move and cleared on up or cancel.
     */
    public HandleType activeHandle;

    public final void initViews() {
        cropRect = new Rect();
        fullRect = new Rect();
        handleCorner = BitmapFactory.decodeResource(getResources(), R.drawable.crop_top_left);
        handleTop = BitmapFactory.decodeResource(getResources(), R.drawable.crop_top);
        handleLeft = BitmapFactory.decodeResource(getResources(), R.drawable.crop_left);
        Bitmap lineHorizontal = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_bg_horizontal);
        Bitmap lineVertical = BitmapFactory.decodeResource(getResources(), R.drawable.crop_line_bg_vertical);

        activeColor = ContextCompat.getColor(getContext(), R.color.crop_handler_active);
        separatorColor = ViewUtils.resolveColor(getContext(), R.attr.separatorBg);
        // ViewGroups such as FrameLayout skip onDraw by default, so without this call the page and
        // handles would never be drawn.
        setWillNotDraw(false);

        dimPaint = new Paint();
        int disabledColor = ViewUtils.resolveColor(getContext(), R.attr.disabledColor);
        // The lighting filter multiplies each colour channel by disabledColor with no added
        // offset, which tints the area outside the crop.
        dimPaint.setColorFilter(new LightingColorFilter(disabledColor, 0));
        linePaint = new Paint();
        matrix = new Matrix();
        // Horizontal lines repeat the pattern along x and clamp it along y; the vertical shader
        // does the reverse.
        horizontalShader = new BitmapShader(lineHorizontal, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        verticalShader = new BitmapShader(lineVertical, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        tempRect = new Rect();
        lastTouch = new Point();
    }

    public void disableCropArea() {
        // Passing null recycles the current bitmap and shows the loading bar.
        setCropBitmap(null);
        cropEnabled = false;
    }

    public void enableCropArea() {
        cropEnabled = true;
        // If the view has no size yet this does nothing, and onSizeChanged retries once it is laid
        // out.
        loadFullPage();
    }

    public final void loadFullPage() {
        if (cropEnabled && getWidth() != 0 && getHeight() != 0) {
            //hide old bitmap and show loading screen
            setCropBitmap(null);
            // The thumbnail box is 90% of the view in each direction, so a 1000x800 view asks for
            // 900x720 and the centred bitmap has a border around it.
            int width = (int) (getWidth() * 0.9f);
            int height = (int) (getHeight() * 0.9f);
            FutureTask task = new FutureTask<>(new ThumbnailTask(cropSource, width, height));
            cropSource.createTask("FullPageTask", task);
            // With a null time unit the observable waits on the future without a timeout on the io
            // scheduler; bindToLifecycle ends the subscription with the activity, which must be an
            // RxAppCompatActivity for the cast, and the bitmap goes to a CropBitmapConsumer built
            // around this view on the main thread.
            new ObservableFromFuture<>(task, 0L, null).compose(((RxAppCompatActivity) cropSource.reader.getActivity()).bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CropBitmapConsumer(this), RefreshBitmapErrorHandler.INSTANCE, Functions.EMPTY_ACTION);
        }
    }

    public final void setCropBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled before being replaced, so callers must not keep using a
        // bitmap once they pass a new one here.
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        pageBitmap = bitmap;

        // A null bitmap means loading: the progress bar stays visible until a real bitmap arrives.
        ViewUtils.setVisibleOrGone(loadingBar, bitmap == null);
        invalidate();
        if (bitmap != null) {
            // fullRect must be set before setCropPercents, which scales the fractions by its size.
            fullRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Vertical-only mode starts from the source's stored margins; otherwise the dual-page
            // flag turns auto crop on or off, and a single page starts from the source's crop
            // bounds instead.
            if(verticalOnly) {
                RectF margins = cropSource.margins;
                setCropPercents(margins.left, margins.top, margins.right, margins.bottom);
            } else {
                setAutoCrop(cropSource.dualPage);
                //in case of one page, we crop the one page content
                if (!cropSource.dualPage) {
                    RectF bounds = cropSource.cropBounds;
                    setCropPercents(bounds.left, bounds.top, bounds.right, bounds.bottom);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pageBitmap == null) {
            return;
        }

        // Centres the bitmap: a 900-wide bitmap in a 1000-wide view gives alignX 50.
        int alignX = (getWidth() - pageBitmap.getWidth()) / 2;
        int alignY = (getHeight() - pageBitmap.getHeight()) / 2;

        //save to translate canvas back to (0,0)
        canvas.save();
        canvas.translate(alignX, alignY);

        // The four dimmed strips cover the outside of the crop without overlap: top and bottom
        // span the full width, while left and right only span between cropRect.top and
        // cropRect.bottom.
        tempRect.set(fullRect.left, fullRect.top, fullRect.right, cropRect.top);
        MathUtils.DialogHelper.drawBitmapRegion(canvas, pageBitmap, tempRect, tempRect, dimPaint); //top

        tempRect.set(fullRect.left, cropRect.bottom, fullRect.right, fullRect.bottom);
        MathUtils.DialogHelper.drawBitmapRegion(canvas, pageBitmap, tempRect, tempRect, dimPaint); //bottom

        tempRect.set(fullRect.left, cropRect.top, cropRect.left, cropRect.bottom);
        MathUtils.DialogHelper.drawBitmapRegion(canvas, pageBitmap, tempRect, tempRect, dimPaint); //left

        tempRect.set(cropRect.right, cropRect.top, fullRect.right, cropRect.bottom);
        MathUtils.DialogHelper.drawBitmapRegion(canvas, pageBitmap, tempRect, tempRect, dimPaint); //right

        //normal view
        tempRect.set(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        // The crop area itself is drawn with no paint, so it gets no dim filter.
        MathUtils.DialogHelper.drawBitmapRegion(canvas, pageBitmap, tempRect, tempRect, null);

        // Restoring drops the translation, so the line and handle coordinates below add alignX and
        // alignY themselves.
        canvas.restore();

        //prepare translations for lines
        int left = alignX + cropRect.left;
        int top = alignY + cropRect.top;
        int right = alignX + cropRect.right;
        int bottom = alignY + cropRect.bottom;

        //save original matrix
        canvas.getMatrix(matrix);

        horizontalShader.setLocalMatrix(matrix);
        linePaint.setShader(horizontalShader);
        // Guide lines run across the whole view, not just the bitmap.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

        verticalShader.setLocalMatrix(matrix);
        linePaint.setShader(verticalShader);
        canvas.drawLine(left, 0, left, getHeight(), linePaint);
        canvas.drawLine(right, 0, right, getHeight(), linePaint);
        linePaint.setShader(null);

        // Corner handles sit inside the crop: the right and bottom ones are shifted back by the
        // handle size so the image stays within cropRect.
        int w = handleCorner.getWidth();
        int h = handleCorner.getHeight();

        HandleType handleTopLeft = HandleType.TOP_LEFT;
        handleTopLeft.set(left, top);
        HandleType handleTopRight = HandleType.TOP_RIGHT;
        handleTopRight.set(right - w, top);
        HandleType handleBottomLeft = HandleType.BOTTOM_LEFT;
        handleBottomLeft.set(left, bottom - h);
        HandleType handleBottomRight = HandleType.BOTTOM_RIGHT;
        handleBottomRight.set(right - w, bottom - h);

        // Vertical-only mode hides the corner handles and, below, the left and right handles,
        // leaving only top and bottom.
        if(!verticalOnly) {
            drawHandle(canvas, handleCorner, handleTopLeft);
            drawHandle(canvas, handleCorner, handleTopRight);
            drawHandle(canvas, handleCorner, handleBottomLeft);
            drawHandle(canvas, handleCorner, handleBottomRight);
        }

        // Edge handles are centred on the crop: with left 100, right 500 and a 40-wide top handle,
        // tX is 300 - 20 = 280.
        int tX = (left + right) / 2 - handleTop.getWidth() / 2;
        int tY = (top + bottom) / 2 - handleLeft.getHeight() / 2;

        // The locals below shadow the bitmap fields of the same names, hence the this. prefixes
        // where the bitmaps are meant.
        HandleType handleTop = HandleType.TOP;
        handleTop.set(tX, top);
        HandleType handleBottom = HandleType.BOTTOM;
        handleBottom.set(tX, bottom - this.handleTop.getHeight());
        HandleType handleLeft = HandleType.LEFT;
        handleLeft.set(left, tY);
        HandleType handleRight = HandleType.RIGHT;
        handleRight.set(right - this.handleLeft.getWidth(), tY);

        drawHandle(canvas, this.handleTop, handleTop);
        drawHandle(canvas, this.handleTop, handleBottom);
        if(!verticalOnly) {
            drawHandle(canvas, this.handleLeft, handleLeft);
            drawHandle(canvas, this.handleLeft, handleRight);
        }
    }

    public final void drawHandle(Canvas canvas, Bitmap bitmap, HandleType handleType) {
        // Handles take separatorColor while auto crop is on and activeColor once the user has
        // touched the crop.
        int color = autoCrop ? separatorColor : activeColor;

        //shorthands
        int x = handleType.x;
        int y = handleType.y;
        int f = handleType.flip;

        // The shared ShapeDrawing paint filter and matrix are overwritten on every call; the
        // filter multiplies the handle image by the colour, tinting it.
        ShapeDrawing.fillPaint.setColorFilter(new LightingColorFilter(color, 0x000000));
        Matrix m = ShapeDrawing.matrix;
        m.reset();

        //flip bit 1 mirrors horizontally, bit 2 mirrors vertically
        float scaleX = (f & 1) != 0 ? -1 : 1;
        float scaleY = (f & 2) != 0 ? -1 : 1;

        // Mirroring about the origin puts the image at negative coordinates, so the translation is
        // moved by the bitmap size: with flip 1, x 100 and width 40, the origin goes to 140 and
        // the mirrored image covers 100 to 140.
        int tX = (f & 1) != 0 ? x + bitmap.getWidth() : x;
        int tY = (f & 2) != 0 ? y + bitmap.getHeight() : y;

        // setTranslate followed by preScale applies the scale first, then the translation.
        m.setTranslate(tX, tY);
        m.preScale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, m, ShapeDrawing.fillPaint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The loading bar is only created here, so it exists once the view has been inflated from
        // a layout.
        loadingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingBar.setIndeterminate(true);
        addView(loadingBar, lp);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a thumbnail for the new 90% box, and this is also the first chance to
        // load after enableCropArea on an unmeasured view.
        loadFullPage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index so multi-touch actions compare correctly.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Any touch ends auto crop, so the handles switch to activeColor.
                autoCrop = false;
                //show where change will be applied by immediate drawing (maybe unnecessary)
                if (activeHandle == null) {
                    // The hit tolerance is a quarter of the crop size but never less than the
                    // corner handle: a 400-wide crop with a 48-wide handle gives 100, a 120-wide
                    // one gives 48. The first event only picks a handle; editing starts with the
                    // next move.
                    activeHandle = HandleType.getHandle(x, y, Math.max(cropRect.width() / 4, handleCorner.getWidth()), Math.max(cropRect.height() / 4, handleCorner.getHeight()), verticalOnly);
                } else {
                    // The handle moves by the delta since the previous event, and editRect gets
                    // fullRect alongside cropRect.
                    activeHandle.editRect(cropRect, fullRect, x - lastTouch.x, y - lastTouch.y);
                }
                // Stored in view coordinates; only differences are used, so the centring offset
                // cancels out.
                lastTouch.set(x, y);
                invalidate();
                return true;
            // A secondary finger lifting keeps the current handle and gesture going.
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeHandle = null;
                return true;
        }

        // Returning true consumes every event, including unhandled actions, so the gesture stays
        // with this view.
        return true;
    }

    public void restoreDefault() {
        // Resets to the whole bitmap and leaves auto crop.
        cropRect.set(fullRect);
        autoCrop = false;
        invalidate();
    }

    public void setAutoCrop(boolean autoCrop) {
        // Vertical-only mode never uses auto crop.
        this.autoCrop = autoCrop && !verticalOnly;

        // Converts the detected bounds into fractions trimmed from each edge: in a 1000-wide
        // image, bounds from x 100 to a right edge of 900 give left 0.1 and right 0.1. If either
        // bounds object is null, cropRect is left unchanged.
        if (this.autoCrop && imageBounds != null && cropBounds != null) {
            //convert values to 0 to 1 scale
            float left = cropBounds.x / (float) imageBounds.width;
            float top = cropBounds.y / (float) imageBounds.height;
            float right = (imageBounds.width - cropBounds.getRight()) / (float) imageBounds.width;
            float bottom = (imageBounds.height - cropBounds.getBottom()) / (float) imageBounds.height;

            setCropPercents(left, top, right, bottom);
        }
        invalidate();
    }

    /**
     * Each getter returns the fraction cut from that edge of fullRect, the inverse of
     * setCropPercents: a right edge of 810 in a 900-wide fullRect gives (900 - 810) / 900 = 0.1.
     */
    public float getLeftPercent() {
        return (cropRect.left - fullRect.left) / (float)fullRect.width();
    }

    public float getTopPercent() {
        return (cropRect.top - fullRect.top) / (float)fullRect.height();
    }

    public float getRightPercent() {
        return (fullRect.right - cropRect.right) / (float)fullRect.width();
    }

    public float getBottomPercent() {
        return (fullRect.bottom - cropRect.bottom) / (float)fullRect.height();
    }

    /**
     * Arguments are margins from each edge as fractions of fullRect, not coordinates: with
     * fullRect 0,0,900,720 and left and right 0.1, cropRect spans 90 to 810. Casting truncates
     * toward zero, and no redraw is requested here.
     */
    public void setCropPercents(float left, float top, float right, float bottom) {
        cropRect.left = (int)(fullRect.left + left * fullRect.width());
        cropRect.top = (int)(fullRect.top + top * fullRect.height());
        cropRect.right = (int)(fullRect.right - right * fullRect.width());
        cropRect.bottom = (int)(fullRect.bottom - bottom * fullRect.height());
    }

    public void restrictToVerticalCrop() {
        // Leaves the current cropRect as it is; it affects the next setCropBitmap, setAutoCrop and
        // draw.
        this.verticalOnly = true;
    }
}
