/*
 * Runs a multi-step feedback flow over FeedbackStep values, swapping the adapter shown in one
 * RecyclerView for each step and ending on a confirmation layout. onCreateActivity restores the
 * saved step, inflates the layout, runs injection and view binding, then shows the current step.
 * onSaveInstanceState stores the step under the same "step" key, so a recreated activity resumes
 * where it was. Submitting collects the checked issues from IssuesAdapter, records them with
 * AnalyticsTracker and moves to CONFIRM.
 */
package com.misalia.android.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.activity.BaseActivity;
import com.misalia.android.common.provider.RateIntentProvider;
import com.misalia.analytics.tracking.AnalyticsTracker;
import com.misalia.core.feedback.FeedbackIssue;
import com.misalia.core.feedback.FeedbackRating;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

  public static Intent createIntent(Context context) {
    return new Intent(context, FeedbackActivity.class);
  }

  @InjectView(R.id.feedbackRoot)
  View feedbackRoot;
  @InjectView(R.id.tbHeader)
  Toolbar tbHeader;
  @InjectView(R.id.rvRatingChoices)
  RecyclerView rvRatingChoices;
  @InjectView(R.id.tvTitle)
  TextView tvTitle;
  @InjectView(R.id.btnSubmit)
  Button btnSubmit;
  @InjectView(R.id.layoutChoices)
  View layoutChoices;
  @InjectView(R.id.layoutConfirm)
  View layoutConfirm;

  RateIntentProvider rateIntentProvider;

  /**
   * A fresh launch starts at EXPERIENCE; on recreation the value is replaced from the saved
   * bundle.
   */
  private FeedbackStep step = FeedbackStep.EXPERIENCE;
  /**
   * Each adapter is created once per activity and swapped into rvRatingChoices by the show
   * methods.
   */
  private ExperienceAdapter experienceAdapter = new ExperienceAdapter();
  private IssuesAdapter issuesAdapter = new IssuesAdapter();
  private RatingAdapter ratingAdapter = new RatingAdapter();

  @Override
  protected void onCreateActivity(Bundle savedInstanceState) {
    super.onCreateActivity(savedInstanceState);
    // The bundle is null on first launch, and the "step" key must match the one written in
    // onSaveInstanceState.
    if (savedInstanceState != null) {
      step = (FeedbackStep) savedInstanceState.getSerializable("step");
    }

    setContentView(R.layout.activity_feedback);

    // These calls come after setContentView because view lookups need the inflated layout, and
    // before rvRatingChoices is touched, since it is null until bound.
    AmpApplication.getComponent().inject(this);
    injectViews();

    rvRatingChoices.setLayoutManager(new LinearLayoutManager(this));
    // Passing false shows the restored step at once, with no fade.
    setStep(step, false);

    layoutChoices.getViewTreeObserver().addOnGlobalLayoutListener(new ChoicesLayoutListener(this));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putSerializable("step", step);
    super.onSaveInstanceState(outState);
  }

  @OnClick(R.id.btnSubmit)
  void onSubmitClicked() {
    List<FeedbackIssue> issues = issuesAdapter.getSelectedIssues();
    List<String> texts = new ArrayList<>();
    for (FeedbackIssue issue : issues) {
        texts.add(issue.getText());
    }
    // With nothing checked, submit does nothing: nothing is tracked and the step stays the same.
    if (!issues.isEmpty()) {
      // Sends the NOT_SO_GOOD rating value together with the text of each selected issue.
      AnalyticsTracker.getInstance().track(FeedbackRating.NOT_SO_GOOD.getValue(), texts);
      setStep(FeedbackStep.CONFIRM, false);
    }
  }

  @OnClick(R.id.btnDone)
  void onDoneClicked() {
    finish();
  }

  /**
   * Every finish, including the one from onDoneClicked, plays the fade_in and slide_out_right
   * transition, set right after super.finish.
   */
  @Override
  public void finish() {
    super.finish();

    overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
  }

  private void setStep(final FeedbackStep newStep, boolean animate) {
    // The step is assigned before any animation starts, so state saved mid-animation already holds
    // the new step.
    step = newStep;

    if (animate) {
      final float distance = 100f;
      final float translation = com.dralanor.coffeeshop.util.b.a_2.a(getResources(), distance);

      // Fades the list out upwards; the end action shows the new step
      Runnable listener = new RatingTransitionEndAction(this, newStep, translation);

      // The list fades to transparent while moving up by the converted distance, and the end
      // action runs only once that finishes.
      rvRatingChoices.animate()
          .alpha(0f)
          .translationY(-translation)
          .withEndAction(listener);

    } else {
      showStep(newStep);
    }
  }

  private void showStep(FeedbackStep step) {
    // There is no default branch, so a value outside these four cases leaves the screen unchanged.
    switch (step) {
      case EXPERIENCE:
        showExperience();
        break;
      case ISSUES:
        showIssues();
        break;
      case RATE:
        showRate();
        break;
      case CONFIRM:
        showConfirm();
        break;
    }
  }

  private void showIssues() {
    // The issues step is the only one that shows the submit button.
    btnSubmit.setVisibility(View.VISIBLE);
    rvRatingChoices.setAdapter(issuesAdapter);
    tvTitle.setText(R.string.let_us_know);
  }

  private void showExperience() {
    btnSubmit.setVisibility(View.GONE);
    rvRatingChoices.setAdapter(experienceAdapter);
    experienceAdapter.setListener(new ExperienceChoiceListener(this));
    tvTitle.setText(R.string.how_was_your_experience);
  }

  private void showConfirm() {
    com.dralanor.coffeeshop.util.d.a_2.a(this);

    // Hiding the choices and the toolbar leaves only the confirmation layout visible.
    layoutChoices.setVisibility(View.GONE);
    tbHeader.setVisibility(View.GONE);
    layoutConfirm.setVisibility(View.VISIBLE);
  }

  /**
   * The submit button is hidden here as well; the rating adapter reports choices through
   * RatingListener.
   */
  private void showRate() {
    btnSubmit.setVisibility(View.GONE);
    rvRatingChoices.setAdapter(ratingAdapter);
    tvTitle.setText(R.string.use_the_rating_bar);
    ratingAdapter.setOnChoiceListener(new RatingListener(this));
  }

}
