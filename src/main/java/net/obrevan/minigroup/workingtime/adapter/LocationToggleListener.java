/*
 * Shows or hides a row's address text when its location icon is tapped, switching the icon between
 * a grey and a white variant to match.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.view.View;

import net.obrevan.minigroup.workingtime.R;

class LocationToggleListener implements View.OnClickListener {

    final EventListAdapter owner;
    final RowHolder holder;

    LocationToggleListener(EventListAdapter owner, RowHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, including the initial one, counts as hidden, so the next
        // tap shows the address and turns the icon white.
        if (holder.addressText.getVisibility() == View.VISIBLE) {
            holder.addressText.setVisibility(View.GONE);
            holder.locationButton.setImageResource(R.drawable.ic_place_grey600_24dp);
        } else {
            holder.addressText.setVisibility(View.VISIBLE);
            holder.locationButton.setImageResource(R.drawable.ic_place_white_24dp);
        }
    }
}
