/*
 * Binds a list of events to rows, showing each event's name and its properties one per line. Rows
 * run in reverse order of the list that was given and use alternating backgrounds.
 */
package com.misalia.android.ui.debugevents;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.android.R;

import app.async.ImmutableList;
import app.keystone.model.Event;
import app.music.loader.TextUtils;

import java.util.List;

public class DebugEventsAdapter extends RecyclerView.Adapter<DebugEventsAdapter.DebugEventViewHolder> {

    private final ImmutableList<Event> events;

    public DebugEventsAdapter(ImmutableList<Event> events) {
        // The reversed list is stored and positions index into it, so position 0 holds the last
        // event of the given list.
        this.events = events.reversed();
    }

    private int getRowColor(int position) {
        // Even positions get the first color and odd positions the second, so adjacent rows always
        // differ.
        String color = (position % 2 == 0) ? "#66446688" : "#66884488";
        return Color.parseColor(color);
    }

    @Override
    public void onBindViewHolder(DebugEventViewHolder holder, final int position) {
        Event event = events.get(position);

        holder.titleView.setText(event.eventName());

        // Each property entry becomes its string form, and the entries are then joined with
        // newlines.
        List<String> properties = ImmutableList.copyOf(event.eventProperties().entrySet())
                .map(Object::toString)
                .mutableCopy();
        String propertiesString = TextUtils.join(properties, "\n");

        // Rows with no properties hide the details view entirely, so the row collapses to the
        // title alone.
        if (properties.size() == 0) {
            holder.detailsView.setVisibility(View.GONE);
        } else {
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.detailsView.setText(propertiesString);
        }
        holder.detailsView.setText(propertiesString);
        holder.itemView.setBackgroundColor(getRowColor(position));
    }

    @Override
    public DebugEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_event_row, parent, false);
        return new DebugEventViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    class DebugEventViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView detailsView;

        DebugEventViewHolder(View itemView) {
            super(itemView);
            // Looks up both text views once per holder, so binding a row does not search its views
            // again.
            titleView = (TextView) itemView.findViewById(R.id.event_title);
            detailsView = (TextView) itemView.findViewById(R.id.event_details);
        }
    }
}
