/*
 * Inflates the social screen, wires three share images and a rate button to listener objects that
 * each receive this fragment, and logs a screen view when it becomes visible. The listeners reach
 * the activity through the package-visible activity field, which is set only while the fragment is
 * attached.
 */
package net.obrevan.minigroup.workingtime.about;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;

public class AboutSocialFragment extends Fragment {

	/**
	 * Package-private so listeners such as RateClickListener can read it; it is null before
	 * onAttach and after onDetach.
	 */
	Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about_social, container, false);

		ImageView facebookShare = (ImageView) view.findViewById(R.id.facebook_share);
		// Each listener gets the fragment itself rather than the activity, so it can call fragment
		// methods such as startActivity and getString.
		facebookShare.setOnClickListener(new FacebookShareClickListener(this));

		ImageView twitterShare = (ImageView) view.findViewById(R.id.twitter_share);
		twitterShare.setOnClickListener(new TwitterShareClickListener(this));

		ImageView googleShare = (ImageView) view.findViewById(R.id.google_share);
		googleShare.setOnClickListener(new GoogleShareClickListener(this));

		Button rateButton = (Button) view.findViewById(R.id.about_rate_button);
		rateButton.setOnClickListener(new RateClickListener(this));

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// fragment is visible
			AnalyticsTracker.trackScreen("About Social");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		activity = null;
	}
}
