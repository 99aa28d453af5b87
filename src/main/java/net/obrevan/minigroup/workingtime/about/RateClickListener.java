/*
 * Opens the app's store page when the rate button is clicked, and shows an error message dialog
 * instead when no installed app can handle the link.
 */
package net.obrevan.minigroup.workingtime.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.support.AppIdentifiers;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class RateClickListener implements View.OnClickListener {
	final AboutSocialFragment fragment;

	RateClickListener(AboutSocialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(AppIdentifiers.marketUrl));
			fragment.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			// Reached when startActivity finds no activity for the ACTION_VIEW intent; the dialog
			// is shown on the fragment's activity field.
			DialogUtils.showMessage(fragment.activity, fragment.getString(R.string.message_error_market_rate));
		}
	}
}
