/*
 * Static, stateless helpers called directly on views, menus and contexts. Most view helpers do
 * nothing when given a null view, though some (start drawable, button listeners, layout listener
 * removal, keyboard) dereference it. Theme helpers resolve an attribute once through the context's
 * theme, following references, and then read a color, resource id or text from the result. Several
 * methods are aliases that forward to one implementation, so changing the base method changes each
 * alias.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;

import com.ixrovel.android.library.BookariApplication;

/** View helpers: visibility, text, tints and theme attributes. */
public class ViewUtils {
   public static void resetViewPos(View view) {
      view.scrollTo(0, 0);
      // Clears any animation attached to the view after its scroll offset returns to the origin.
      view.setAnimation(null);
   }

   public static int dpToPx(int dp) {
      // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates: at density 1.5, 3 dp gives
      // 4.5, which becomes 4. The application instance must already exist.
      return (int)TypedValue.applyDimension(1, dp, BookariApplication.instance.getResources().getDisplayMetrics());
   }

   public static void setVisibility(View view, boolean visible) {
      setVisibleOrGone(view, visible);
   }

   public static void setVisibleOrGone(View view, boolean visible) {
      if (view != null) {
         view.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
   }

   public static void setVisibleOrGone(View view, Boolean visible) {
      // A null Boolean counts as false, so the view becomes GONE.
      setVisibleOrGone(view, visible != null && visible);
   }

   public static void setVisibleOrInvisible(View view, boolean visible) {
      if (view != null) {
         // INVISIBLE keeps the view's layout space, while GONE in setVisibleOrGone gives it up.
         view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      }
   }

   public static void setVisible(View view) {
      setVisibleOrGone(view, true);
   }

   public static void setVisible(View view, boolean visible) {
      setVisibleOrGone(view, visible);
   }

   public static void setGone(View view) {
      setVisibleOrGone(view, false);
   }

   public static void setInvisible(View view) {
      setVisibleOrInvisible(view, false);
   }

   public static boolean isVisible(View view) {
      return view != null && view.getVisibility() == View.VISIBLE;
   }

   public static void toggleVisibility(View view) {
      // Any non-VISIBLE state, INVISIBLE or GONE, becomes VISIBLE, and VISIBLE becomes GONE; a
      // null view is left alone.
      setVisibleOrGone(view, !isVisible(view));
   }

   /** Sets the text when the view is a TextView. */
   public static void setTextIfTextView(View view, CharSequence text) {
      // instanceof is false for null, so null views and non-TextViews are skipped.
      if (view instanceof TextView) {
         ((TextView) view).setText(text);
      }
   }

   /** Sets the text and shows the view only when there is some text. */
   public static void setTextAndVisibility(TextView view, CharSequence text) {
      if (view != null) {
         view.setText(text);
         // Null or empty text hides the view with GONE; for example, "" leaves the text empty and
         // the view gone.
         setVisibleOrGone(view, text != null && text.length() > 0);
      }
   }

   public static void setImage(ImageView view, Drawable drawable) {
      if (view != null) {
         view.setImageDrawable(drawable);
      }
   }

   public static void setImageResource(ImageView view, int resId) {
      if (view != null) {
         view.setImageResource(resId);
      }
   }

   public static void setBackgroundCompat(View view, Drawable background) {
      if (view != null) {
         view.setBackground(background);
      }
   }

   public static void setProgress(ProgressBar progressBar, int progress) {
      if (progressBar != null) {
         progressBar.setProgress(progress);
      }
   }

   /** Puts the drawable at the start of the text. */
   public static void setStartDrawable(TextView view, int drawableResId) {
      // Relative placement means the start side follows layout direction; 0 leaves the other sides
      // without a drawable. The view must not be null.
      view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResId, 0, 0, 0);
   }

   public static void observeClicks(View view, View.OnClickListener listener) {
      if (view != null) {
         view.setOnClickListener(listener);
      }
   }

   /** Sets the listener on every Button inside the group. */
   public static void setClickListenerOnButtons(ViewGroup group, View.OnClickListener listener) {
      for (int i = 0; i < group.getChildCount(); i++) {
         View child = group.getChildAt(i);
         // ImageButton does not extend Button, so it needs its own check. Matched buttons are not
         // searched further, and other ViewGroups are walked recursively.
         if (child instanceof Button || child instanceof android.widget.ImageButton) {
            child.setOnClickListener(listener);
         } else if (child instanceof ViewGroup) {
            setClickListenerOnButtons((ViewGroup) child, listener);
         }
      }
   }

   public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
      // Not null-safe; removing a listener that was never added has no effect.
      view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
   }

   public static void hideKeyboard(View view) {
      InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
   }

   /** The view's box (its size, or its layout size before it is measured). */
   public static Rect getRectWithAspect(ImageView view) {
      int width = view.getWidth();
      int height = view.getHeight();
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // Falls back to layout params when either measured side is not positive. MATCH_PARENT (-1)
      // and WRAP_CONTENT (-2) are then clamped to 0, so params of 120 by WRAP_CONTENT give Rect(0,
      // 0, 120, 0).
      if ((width <= 0 || height <= 0) && params != null) {
         width = params.width;
         height = params.height;
      }
      return new Rect(0, 0, Math.max(width, 0), Math.max(height, 0));
   }

   public static void tintImageView(ImageView view, int color) {
      if (view != null) {
         ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
      }
   }

   public static Drawable tintDrawable(Drawable drawable, int color) {
      if (drawable == null) {
         return null;
      }
      // mutate() stops the tint from spreading to other drawables that share the same constant
      // state.
      Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
      DrawableCompat.setTint(wrapped, color);
      return wrapped;
   }

   public static void tintMenuIcons(Menu menu, int color) {
      // Only top-level items are tinted; submenu items are left alone, and items without an icon
      // are skipped.
      for (int i = 0; i < menu.size(); i++) {
         MenuItem item = menu.getItem(i);
         if (item.getIcon() != null) {
            item.setIcon(tintDrawable(item.getIcon(), color));
         }
      }
   }

   public static void tintMenu(Menu menu, int color) {
      tintMenuIcons(menu, color);
   }

   private static TypedValue resolve(Context context, int attr) {
      TypedValue value = new TypedValue();
      // Passing true follows references; the result is null when the theme does not define the
      // attribute.
      return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
   }

   /** The color that the theme attribute gives (0 when unset). */
   public static int resolveColor(Context context, int attr) {
      TypedValue value = resolve(context, attr);
      if (value == null) {
         return 0;
      }
      // A resource id with a type below the color-int range means the value points to a color
      // resource, which ContextCompat loads; otherwise data already holds the ARGB int.
      if (value.resourceId != 0 && value.type < TypedValue.TYPE_FIRST_COLOR_INT) {
         return ContextCompat.getColor(context, value.resourceId);
      }
      return value.data;
   }

   public static int getThemeColor(Context context, int attr) {
      return resolveColor(context, attr);
   }

   /** The resource id that the theme attribute refers to (0 when unset). */
   public static int resolveAttrResId(Context context, int attr) {
      TypedValue value = resolve(context, attr);
      // resourceId is 0 when the attribute holds an inline value rather than a resource reference.
      return value != null ? value.resourceId : 0;
   }

   public static int getThemeResourceId(Context context, int attr) {
      return resolveAttrResId(context, attr);
   }

   public static int getAttributeResourceId(Context context, int attr) {
      return resolveAttrResId(context, attr);
   }

   /** The theme attribute as text: a color as #RRGGBB, else its string value. */
   public static String resolveAttrString(Context context, int attr) {
      TypedValue value = resolve(context, attr);
      if (value == null) {
         return null;
      }
      if ((value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
            || (value.resourceId != 0 && "color".equals(context.getResources().getResourceTypeName(value.resourceId)))) {
         // Resolves the attribute again through resolveColor and masks off alpha, so 0x80FF0000
         // becomes "#FF0000".
         return String.format("#%06X", resolveColor(context, attr) & 0xFFFFFF);
      }
      // Returns null when the value cannot be rendered as text.
      return value.coerceToString() != null ? value.coerceToString().toString() : null;
   }
}
