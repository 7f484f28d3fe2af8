/*
 * Drives the bug-report screen from Settings and the party-feedback screen opened directly,
 * checking each step's views. A submit with nothing chosen must be refused: the choice list stays
 * and the confirmation stays hidden. The screen must switch to the confirmation once an issue is
 * tapped, or once one is typed in the detail field, even after the list is rebound. The party
 * feedback starts on a rating list under its title, and tapping a rating row leads to the issue
 * step.
 */
package com.misalia.android.ui.feedback;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.settle;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.android.R;
import com.misalia.android.ui.activity.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bug report from Settings and the party feedback, each through its steps. */
@RunWith(RobolectricTestRunner.class)
public class ReportBugTest {

    @Test
    public void bugReportFromSettingsRefusesAnEmptyReportAndConfirmsAChosenIssue() throws Exception {
        Activity settings = open(SettingsActivity.createIntent(start()).getIntent());
        click(settings, R.id.settings_button_report_bug);
        Activity report = open(started(settings, ReportBugActivity.class));
        // The report opens straight on the issue step, under the not-so-awesome heading.
        assertTrue(texts(report).contains(report.getString(R.string.not_so_awesome)));

        // A submit with no issue chosen changes nothing: the choices stay visible and the
        // confirmation stays gone.
        click(report, R.id.btn_submit);
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_choices).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.layout_confirm).getVisibility());

        RecyclerView issues = report.findViewById(R.id.rv_rating_list);
        // Each issue's check box stands on its label's line.
        View row = issues.getChildAt(0);
        // The check box's top lies above the label's bottom, so the two share a line rather than
        // the box sitting under the text.
        assertTrue(row.findViewById(R.id.rating_selected).getTop() < row.findViewById(R.id.feedback_issue_text).getBottom());
        // Tapping the first row chooses its issue, so the next submit passes.
        row.performClick();
        click(report, R.id.btn_submit);
        assertEquals(View.GONE, report.findViewById(R.id.layout_choices).getVisibility());
        // After a good submit the whole choice area goes: neither the list nor the submit button
        // is shown, and the confirmation title is.
        assertFalse(issues.isShown());
        assertFalse(report.findViewById(R.id.btn_submit).isShown());
        assertTrue(texts(report).contains(report.getString(R.string.feedback_confirm_title)));
    }

    @Test
    public void aTypedIssueStaysChosenWhenItsRowIsBoundAgain() throws Exception {
        Activity settings = open(SettingsActivity.createIntent(start()).getIntent());
        click(settings, R.id.settings_button_report_bug);
        Activity report = open(started(settings, ReportBugActivity.class));
        // The typed text sits in a row's EditText. Rebinding every row checks that the text still
        // counts as a chosen issue after the row's view is bound again.
        RecyclerView issues = report.findViewById(R.id.rv_rating_list);
        ((EditText) issues.findViewById(R.id.feedback_detail)).setText("The sound drops");
        // As when the row scrolls away and back.
        issues.getAdapter().notifyDataSetChanged();
        // Lets the rebind run before the submit.
        settle(100);
        click(report, R.id.btn_submit);
        assertTrue(texts(report).contains(report.getString(R.string.feedback_confirm_title)));
    }

    @Test
    public void partyFeedbackGoesFromTheRatingToTheIssuesOfANotSoGoodParty() throws Exception {
        Activity home = start();
        // FeedbackActivity is opened from home with a bare Intent and no extras.
        Activity feedback = open(new Intent(home, FeedbackActivity.class));
        assertTrue(texts(feedback).contains(feedback.getString(R.string.title_give_feedback)));

        RecyclerView ratings = feedback.findViewById(R.id.rv_rating_list);
        // The title heads the list, and each rating is a row a finger can tap.
        assertTrue(feedback.findViewById(R.id.title).getBottom() <= ratings.getTop());
        // The row must be at least 48 dp tall, converted to pixels by the density; at density 2.0,
        // for example, it needs 96 px.
        assertTrue(ratings.getChildAt(1).getHeight() >= 48 * feedback.getResources().getDisplayMetrics().density);
        ratings.getChildAt(1).performClick();
        // settle(1500) gives the move to the issue step its time. The heading and the visible
        // submit button then show that the step came.
        settle(1500);
        assertTrue(texts(feedback).toString(), texts(feedback).contains(feedback.getString(R.string.not_so_awesome)));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.btn_submit).getVisibility());
    }
}
