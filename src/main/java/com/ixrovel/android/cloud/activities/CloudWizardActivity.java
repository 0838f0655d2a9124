package com.ixrovel.android.cloud.activities;

import android.os.Bundle;
import android.widget.ViewFlipper;

import com.ixrovel.android.library.activities.MnoActivity;

/**
 * The step-by-step introduction to the cloud. Its callers (the back and forward listeners) show only the navigation:
 * the current step, showing a step and refreshing the navigation; which pages it holds is not shown anywhere (no code
 * starts it and no layout of the tree belongs to it), so the steps are the pages of a flipper that starts empty.
 */
public class CloudWizardActivity extends MnoActivity {
    public int currentStep;
    public ViewFlipper steps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.steps = new ViewFlipper(this);
        setContentView(this.steps);
        showStep(0);
        updateNavigation();
    }

    /** Shows the step (counted from 0) when the wizard has it. */
    public void showStep(int step) {
        if (step < 0 || step >= this.steps.getChildCount()) {
            return;
        }
        this.currentStep = step;
        this.steps.setDisplayedChild(step);
    }

    /** The toolbar offers the way back from every step after the first. */
    public void updateNavigation() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(this.currentStep > 0);
        }
    }

    @Override
    public String getScreenName() {
        return "CloudWizard";
    }
}
