/*
 * Runs a short feedback flow on one screen, swapping the adapter of a single list for each step.
 * From the experience step, an AWESOME rating leads to the rate step and any other rating leads to
 * the issues step. Submitting issues or choosing a rate action leads to the confirm step. The
 * current step is kept in the step field, saved across recreation, and can be preset through the
 * FIRST_STEP intent extra.
 */
package com.misalia.android.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.rating.AppRatingController;
import com.misalia.android.ui.activity.BaseToolbarActivity;
import com.misalia.android.ui.util.TextFormat;
import com.misalia.ui.drawing.DimensionUtils;
import com.misalia.ui.drawing.KeyboardUtils;

import app.analytics.AnalyticsReporter;
import app.music.loader.TextUtils;
import app.feedback.IssueType;
import app.feedback.Rating;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseToolbarActivity {

    @BindView(R.id.feedback_root)
    View feedbackRoot;

    @BindView(R.id.rv_rating_list)
    RecyclerView rvRatingChoices;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.layout_choices)
    View layoutChoices;

    @BindView(R.id.layout_confirm)
    View layoutConfirm;

    AppRatingController shareHelper;

    private FeedbackStep step = FeedbackStep.EXPERIENCE;

    /**
     * The three adapters are created once and reused each time their step is shown.
     */
    private final RatingAdapter ratingAdapter = new RatingAdapter();
    private final IssuesAdapter issuesAdapter = new IssuesAdapter();
    private final RateAdapter rateActionsAdapter = new RateAdapter();

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        // Saved state wins over the intent extra, so a recreated activity resumes the step it was
        // on rather than the one it was launched with.
        if (savedInstanceState != null) {
            step = (FeedbackStep) savedInstanceState.getSerializable("step");
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("FIRST_STEP")) {
            step = (FeedbackStep) getIntent().getExtras().getSerializable("FIRST_STEP");
        }

        setContentView(R.layout.feedback_activity);
        AmpApplication.getAppComponent().inject(this);
        enterImmersiveMode();
        rvRatingChoices.setLayoutManager(new LinearLayoutManager(this));
        // Shown without animation, and only after the layout and the list's layout manager are in
        // place.
        setStep(step, false);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        overridePendingTransition(R.anim.fast_slide_in_right, R.anim.fast_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @OnClick(R.id.btn_done)
    void onDoneClicked() {
        onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("step", step);
        super.onSaveInstanceState(savedInstanceState);
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClicked() {
        List<IssueType> selectedItems = issuesAdapter.getSelectedItems();
        List<String> issues = new ArrayList<>();
        String otherReason = null;
        // Custom issues supply the free-text reason, and if several are selected the last one
        // wins. A formatted text equal to other counts as no reason at all.
        for (IssueType feedback : selectedItems) {
            if (feedback instanceof IssueType.CustomIssue) {
                otherReason = TextFormat.format(feedback.getText());
                if (otherReason.equals("other"))
                    otherReason = "";
                continue;
            }
            issues.add(feedback.getText());
        }

        // Example: one normal issue plus a custom issue that formats to other gives one issue and
        // an empty reason, so one item is reported and the confirm step follows. With nothing
        // selected, nothing is reported and the step stays as it is.
        sendFeedback(issues, otherReason);
        if (!issues.isEmpty() || !TextUtils.isNullOrEmpty(otherReason)) {
            setStep(FeedbackStep.CONFIRM, false);
        }
    }

    private void setStep(FeedbackStep step, boolean animate) {
        // The field changes at once, even when the new content appears only after the fade-out
        // ends.
        this.step = step;
        if (animate) {
            tvTitle.animate().alpha(0).setStartDelay(0).setDuration(200);
            // The list fades out while sliding up 100dp; finishStepTransition then swaps the
            // content and brings the list back from 100dp below.
            final float translation = DimensionUtils.dpToPixels(getResources(), 100);
            rvRatingChoices.animate().alpha(0).translationY(-translation).withEndAction(
                    () -> finishStepTransition(step, translation));
        } else {
            showStep(step);
        }
    }

    private void showStep(FeedbackStep step) {
        switch (step) {
            case EXPERIENCE:
                showExperienceStep();
                break;
            case ISSUES:
                showIssuesStep();
                break;
            case RATE:
                showRateStep();
                break;
            case CONFIRM:
                showConfirmStep();
                break;
        }
    }

    private void onRatingSelected(Rating rating) {
        // Only AWESOME is reported here; other ratings are reported later by sendFeedback together
        // with the submitted items.
        setStep(rating == Rating.AWESOME ? FeedbackStep.RATE : FeedbackStep.ISSUES, true);

        if (rating == Rating.AWESOME) {
            AnalyticsReporter.getInstance().reportPartyFeedback(Rating.AWESOME.getText(), null);
        }
    }

    private void onRateActionSelected(RateChoice rateChoice) {
        // Every rate action ends at the confirm step. Only RATE_AMP also opens the market intent,
        // and only when shareHelper provides one.
        setStep(FeedbackStep.CONFIRM, false);
        if (rateChoice == RateChoice.RATE_AMP) {
            Intent i = shareHelper.getMarketIntent();
            if (i != null) {
                Navigator.newIntentBuilder(i).start();
            }
        }
    }

    private void finishStepTransition(FeedbackStep step, float translation) {
        showStep(step);
        // The list starts below its resting place and animates up into place while fading back in.
        rvRatingChoices.setTranslationY(translation);
        rvRatingChoices.animate().alpha(1).translationY(0);
        // The 200 ms start delay makes the title fade in after the list has started moving back.
        tvTitle.animate().alpha(1).setStartDelay(200).setDuration(200).start();
    }

    private void showConfirmStep() {
        // Hides the keyboard and the toolbar, leaving only the confirm layout on screen.
        KeyboardUtils.hideKeyboard(this);
        layoutChoices.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        layoutConfirm.setVisibility(View.VISIBLE);
    }

    private void showExperienceStep() {
        btnSubmit.setVisibility(View.GONE);
        rvRatingChoices.setAdapter(ratingAdapter);
        ratingAdapter.setListener(this::onRatingSelected);
        tvTitle.setText(R.string.title_give_feedback);
    }

    private void showIssuesStep() {
        btnSubmit.setVisibility(View.VISIBLE);
        rvRatingChoices.setAdapter(issuesAdapter);
        tvTitle.setText(R.string.not_so_awesome);
    }

    private void showRateStep() {
        btnSubmit.setVisibility(View.GONE);
        rvRatingChoices.setAdapter(rateActionsAdapter);
        tvTitle.setText(R.string.awesome_title);
        rateActionsAdapter.setListener(this::onRateActionSelected);
    }

    protected void sendFeedback(List<String> issues, String otherReason) {
        // Copies the issues, so adding the custom reason leaves the caller's list unchanged. An
        // empty or null reason is left out, and nothing is reported when no items remain.
        List<String> feedbackItems = new ArrayList<>();
        feedbackItems.addAll(issues);

        if (!TextUtils.isNullOrEmpty(otherReason)) {
            feedbackItems.add(otherReason);
        }
        if (!feedbackItems.isEmpty()) {
            AnalyticsReporter.getInstance().reportPartyFeedback(Rating.NOT_SO_GOOD.getText(), feedbackItems);
        }
    }

    public enum FeedbackStep {
        EXPERIENCE,
        ISSUES,
        RATE,
        CONFIRM
    }
}
