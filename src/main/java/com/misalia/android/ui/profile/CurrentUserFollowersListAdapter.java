/*
 * Lists followers split into a "new followers" section and an "everyone else" section around
 * sinceDate. addPeople appends through the parent, then scans the passed batch for the first entry
 * not newer than sinceDate that comes after at least one newer entry. That index becomes
 * everyoneElseStart. Binding shows the new-followers header on row 0 and the everyone-else header
 * at that index, and only when such a split was found.
 */
package com.misalia.android.ui.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.misalia.android.R;
import com.misalia.android.common.parse.DatedEntry;

import app.tracking.PanelScreen;
import app.tracking.ShareSource;

import java.util.Date;
import java.util.List;

public class CurrentUserFollowersListAdapter extends PersonListAdapter {

    /**
     * A null date turns sectioning off, and everyoneElseStart stays -1.
     */
    private Date sinceDate;
    /**
     * -1 means no split was found; otherwise it is the index counted over the list passed to
     * addPeople.
     */
    private int everyoneElseStart = -1;

    public CurrentUserFollowersListAdapter(Date sinceDate) {
        super(ShareSource.LIST_FOLLOWERS, PanelScreen.LIST_FOLLOWERS);
        this.sinceDate = sinceDate;
    }

    @Override
    public void addPeople(List<DatedEntry> inPeople) {
        super.addPeople(inPeople);

        if (this.sinceDate != null) {
            /* Find the first entry not newer than sinceDate that follows newer ones. */
            boolean sawNew = false;
            int i = 0;
            for (DatedEntry person : inPeople) {
                // Example with cutoff T and timestamps T+2, T+1, T, T-1: the first two set sawNew,
                // and the entry at T gives everyoneElseStart 2. If every entry is newer, or every
                // entry is older, no split is recorded.
                if (person.getTimestamp().compareTo(this.sinceDate) > 0) {
                    sawNew = true;
                } else if (sawNew && person.getTimestamp().compareTo(this.sinceDate) <= 0) {
                    everyoneElseStart = i;
                    break;
                }
                i++;
            }
        }
    }

    @Override
    protected ViewHolderPersonRow createViewHolder(View itemView) {
        // Returning the follower holder here is what makes the cast in onBindViewHolder hold.
        return new ViewHolderFollowerListRow(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderPersonRow holder, int position) {
        // The base class binds name, picture and follow button first; only header visibility is
        // set here.
        super.onBindViewHolder(holder, position);

        ViewHolderFollowerListRow extendedHolder = (ViewHolderFollowerListRow) holder;

        if (everyoneElseStart >= 0 && position == 0) {
            extendedHolder.tvHeaderNewFollowers.setVisibility(View.VISIBLE);
            extendedHolder.tvHeaderEveryoneElse.setVisibility(View.GONE);
        } else if (everyoneElseStart >= 0 && position == everyoneElseStart) {
            extendedHolder.tvHeaderNewFollowers.setVisibility(View.GONE);
            extendedHolder.tvHeaderEveryoneElse.setVisibility(View.VISIBLE);
        } else {
            extendedHolder.tvHeaderNewFollowers.setVisibility(View.GONE);
            extendedHolder.tvHeaderEveryoneElse.setVisibility(View.GONE);
        }
    }

    public static class ViewHolderFollowerListRow extends PersonListAdapter.ViewHolderPersonRow {
        @BindView(R.id.tv_header_new_followers)
        public TextView tvHeaderNewFollowers;

        @BindView(R.id.tv_header_everyone_else)
        public TextView tvHeaderEveryoneElse;

        public ViewHolderFollowerListRow(View itemView) {
            super(itemView);
        }
    }
}
