/*
 * Click handler that moves the wizard activity to its next step, doing nothing once the last step
 * is reached.
 */
package app.cloud.ui.listeners;

import android.view.View;

import com.ixrovel.android.cloud.activities.CloudWizardActivity;

public final class WizardForwardListener implements View.OnClickListener {
    public final CloudWizardActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CloudWizardActivity cloudWizardActivity = this.activity;
        int i2 = cloudWizardActivity.currentStep;
        // With 4 child steps the last index is 3, so clicks at step 3 call nothing.
        if (i2 < cloudWizardActivity.steps.getChildCount() - 1) {
            int i3 = i2 + 1;
            cloudWizardActivity.showStep(i3);
        }
    }

    public WizardForwardListener(CloudWizardActivity cloudWizardActivity) {
        this.activity = cloudWizardActivity;
    }
}
