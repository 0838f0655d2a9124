package app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;

/**
 * A horizontal progress dialog (the framework's ProgressDialog is deprecated) with a second bar for the part in
 * progress (e.g. the download of the current book), each bar with its "value/max" and percent labels.
 * Values set before the dialog is created are kept in the pending fields and applied when its views exist.
 */
public class ProgressDialogCompat extends AlertDialog {
    public ProgressBar progressBar;
    public TextView progressLabel;
    public TextView progressPercentLabel;
    public ProgressBar secondaryProgressBar;
    public TextView secondaryProgressLabel;
    public TextView secondaryProgressPercentLabel;

    public Boolean pendingIndeterminate;
    public Integer pendingMax;
    public Integer pendingProgress;
    public Integer pendingSecondaryProgress;

    public final NumberFormat percentFormat = NumberFormat.getPercentInstance();

    public ProgressDialogCompat(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        content.addView(progressBar);
        LinearLayout labels = newLabelLine(context);
        progressLabel = newLabel(context, labels);
        progressPercentLabel = newLabel(context, labels);
        progressPercentLabel.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        content.addView(labels);

        secondaryProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        secondaryProgressBar.setMax(100);
        content.addView(secondaryProgressBar);
        LinearLayout secondaryLabels = newLabelLine(context);
        secondaryProgressLabel = newLabel(context, secondaryLabels);
        secondaryProgressPercentLabel = newLabel(context, secondaryLabels);
        secondaryProgressPercentLabel.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        content.addView(secondaryLabels);

        setView(content);

        if (pendingIndeterminate != null) {
            progressBar.setIndeterminate(pendingIndeterminate);
            pendingIndeterminate = null;
        }
        if (pendingMax != null) {
            progressBar.setMax(pendingMax);
            pendingMax = null;
        }
        if (pendingProgress != null) {
            progressBar.setProgress(pendingProgress);
            pendingProgress = null;
        }
        if (pendingSecondaryProgress != null) {
            secondaryProgressBar.setSecondaryProgress(pendingSecondaryProgress);
            pendingSecondaryProgress = null;
        }
        updateLabels();
        super.onCreate(savedInstanceState);
    }

    public static LinearLayout newLabelLine(Context context) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        return line;
    }

    public static TextView newLabel(Context context, LinearLayout line) {
        TextView label = new TextView(context);
        line.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        return label;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            updateLabels();
        } else {
            pendingProgress = progress;
        }
    }

    /** Shows the values of both bars in their labels. */
    public void updateLabels() {
        if (progressBar != null) {
            int max = progressBar.getMax();
            int progress = progressBar.getProgress();
            progressLabel.setText(progress + "/" + max);
            progressPercentLabel.setText(percentFormat.format(max == 0 ? 0.0 : (double) progress / max));
        }
        if (secondaryProgressBar != null) {
            int max = secondaryProgressBar.getMax();
            int progress = secondaryProgressBar.getSecondaryProgress();
            secondaryProgressLabel.setText(progress + "/" + max);
            secondaryProgressPercentLabel.setText(percentFormat.format(max == 0 ? 0.0 : (double) progress / max));
        }
    }
}
