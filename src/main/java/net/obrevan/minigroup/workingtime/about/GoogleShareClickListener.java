/*
 * Held by the about social fragment; each tap builds a view intent from the googlePlusUrl address
 * and starts it through that fragment, which must be attached.
 */
package net.obrevan.minigroup.workingtime.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.obrevan.minigroup.workingtime.support.SocialLinks;

/**
 * Opens the Google page in SocialLinks.
 */
class GoogleShareClickListener implements View.OnClickListener {

	final AboutSocialFragment fragment;

	GoogleShareClickListener(AboutSocialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SocialLinks.googlePlusUrl)));
	}
}
