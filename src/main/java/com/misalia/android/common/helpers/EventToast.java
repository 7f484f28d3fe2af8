/*
 * Shows a long toast describing an analytics event. The event name appears in the text view, and
 * each property entry's toString() appears in a second view, joined with commas. An event with a
 * null or empty name shows no toast.
 */
package com.misalia.android.common.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import app.async.ImmutableList;
import app.keystone.model.Event;
import app.music.loader.TextUtils;

import java.util.List;
import java.util.Map;

public class EventToast {
	private static View createEventView(Event event) {
		Context context = AmpApplication.getContext();
		LayoutInflater inflater
				= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return null;
		}

		// Inflated without a parent, because the view is handed to the Toast rather than added to
		// a hierarchy.
		View layout = inflater.inflate(R.layout.toaster_common_event, null);

		// set the text in the view
		TextView eventNameView = (TextView) layout.findViewById(R.id.text);
		eventNameView.setText("Event: " + event.eventName());

		List<String> properties
				= ImmutableList.copyOf(event.eventProperties().entrySet())
				.map(Map.Entry::toString)
				.mutableCopy();
		String joinedProperties = TextUtils.join(properties, ", ");
		TextView eventPropertiesView = layout.findViewById(R.id.properties);
		// The properties view is hidden when the event has none, so no empty line shows.
		eventPropertiesView.setVisibility(properties.isEmpty() ? View.GONE : View.VISIBLE);
		eventPropertiesView.setText(joinedProperties);
		return layout;
	}

	public static void showEventToast(Event event) {
		if (TextUtils.isNullOrEmpty(event.eventName())) {
			return;
		}

		Context context = AmpApplication.getContext();
		View layout = createEventView(event);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

}
