/*
 * Opens a map for an event's saved location by starting a view intent on a geo URI. The
 * coordinates are used as both the map center and the query, followed by a label made of the
 * event's label and address in parentheses.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.obrevan.minigroup.workingtime.model.Event;

class MapIntentListener implements View.OnClickListener {

    final EventListAdapter owner;
    final Event event;

    MapIntentListener(EventListAdapter owner, Event event) {
        this.owner = owner;
        this.event = event;
    }


    @Override
    public void onClick(View v) {
        // The event must have a location, since every part reads getLocation. For latitude 45.1
        // and longitude 9.2 the URI reads geo:45.1,9.2?q=45.1,9.2(Label - Address).
        Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("geo:" + event.getLocation().getLatitude() + ","
                                                + event.getLocation().getLongitude() + "?q="
                                                + event.getLocation().getLatitude() + ","
                                                + event.getLocation().getLongitude()
                                                + "(" + event.getLabel(owner.context)
                                                + " - " + event.getLocation().getAddress() + ")"));
        owner.context.startActivity(intent);
    }
}
