package app.rating.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.OnFeedbackListener;
import com.androidsx.rateme.OnRatingListener;
import com.ixrovel.android.library.BookariApplication;

/**
 * The "rate this app" dialog: a header with the app's icon and name, five stars and a button. A high rating
 * (4 stars or more) sends the user to the app's page in the store; a lower one asks for a feedback instead.
 * The settings are kept in the fragment's arguments, so that the dialog survives a re-creation.
 * No share button, e-mail feedback or close/share icons are offered (the callers turn them off).
 */
public class RateMeDialogFragment extends DialogFragment {
    public static final int HIGH_RATING = 4;

    public RateMeDialogFragment() {
    }

    public RateMeDialogFragment(String appPackageName, String appName, int headerBackgroundColor, int headerTextColor,
                                int bodyBackgroundColor, int bodyTextColor, boolean showShareButton, String feedbackEmail,
                                OnFeedbackListener feedbackListener, String storeName, boolean feedbackByEmailEnabled,
                                int iconResId, int lineDividerColor, int rateButtonBackgroundColor, int rateButtonTextColor,
                                int rateButtonPressedBackgroundColor, int defaultStarsSelected, int iconCloseColor,
                                int iconShareColor, boolean showOkButtonByDefault, OnRatingListener ratingListener) {
        Bundle args = new Bundle();
        args.putString("appPackageName", appPackageName);
        args.putString("appName", appName);
        args.putInt("headerBackgroundColor", headerBackgroundColor);
        args.putInt("headerTextColor", headerTextColor);
        args.putInt("bodyBackgroundColor", bodyBackgroundColor);
        args.putInt("bodyTextColor", bodyTextColor);
        args.putParcelable("feedbackListener", feedbackListener);
        args.putInt("iconResId", iconResId);
        args.putInt("lineDividerColor", lineDividerColor);
        args.putInt("rateButtonBackgroundColor", rateButtonBackgroundColor);
        args.putInt("rateButtonTextColor", rateButtonTextColor);
        args.putInt("rateButtonPressedBackgroundColor", rateButtonPressedBackgroundColor);
        args.putInt("defaultStarsSelected", defaultStarsSelected);
        args.putBoolean("showOkButtonByDefault", showOkButtonByDefault);
        args.putParcelable("ratingListener", ratingListener);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final Context context = getActivity();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        header.setBackgroundColor(args.getInt("headerBackgroundColor"));
        ImageView icon = new ImageView(context);
        icon.setImageResource(args.getInt("iconResId"));
        header.addView(icon, new LinearLayout.LayoutParams(padding * 3, padding * 3));
        TextView title = new TextView(context);
        title.setText(args.getString("appName"));
        title.setTextColor(args.getInt("headerTextColor"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setPadding(padding, 0, 0, 0);
        header.addView(title);
        root.addView(header);

        android.view.View divider = new android.view.View(context);
        divider.setBackgroundColor(args.getInt("lineDividerColor"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, padding / 8)));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(padding, padding, padding, padding);
        body.setBackgroundColor(args.getInt("bodyBackgroundColor"));
        TextView message = new TextView(context);
        message.setText("How would you rate " + args.getString("appName") + "?");
        message.setTextColor(args.getInt("bodyTextColor"));
        body.addView(message);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(args.getInt("defaultStarsSelected"));
        body.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Button rateButton = new Button(context);
        rateButton.setText(android.R.string.ok);
        rateButton.setTextColor(args.getInt("rateButtonTextColor"));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("rateButtonPressedBackgroundColor")));
        background.addState(new int[]{}, new ColorDrawable(args.getInt("rateButtonBackgroundColor")));
        rateButton.setBackground(background);
        rateButton.setEnabled(args.getBoolean("showOkButtonByDefault") || ratingBar.getRating() > 0);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> rateButton.setEnabled(rating > 0));
        rateButton.setOnClickListener(v -> {
            onRated(ratingBar.getRating());
            dismiss();
        });
        body.addView(rateButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(body);

        return new AlertDialog.Builder(context).setView(root).create();
    }

    /** A high rating goes to the store page; a lower one asks for a feedback. The owner hears of either. */
    public void onRated(float rating) {
        Bundle args = getArguments();
        OnRatingListener ratingListener = args.getParcelable("ratingListener");
        OnRatingListener.RatingAction action;
        RateMeTracker.markRated(getActivity());
        if (rating >= HIGH_RATING) {
            BookariApplication.instance.openMarket(args.getString("appPackageName"));
            action = OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY;
        } else {
            OnFeedbackListener feedbackListener = args.getParcelable("feedbackListener");
            if (feedbackListener != null) {
                feedbackListener.onFeedback(rating);
                action = OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK;
            } else {
                action = OnRatingListener.RatingAction.LOW_RATING;
            }
        }
        if (ratingListener != null) {
            ratingListener.onRating(action, rating);
        }
    }
}
