/*
 * Inflates a static information layout and logs an About Info screen view each time the fragment
 * reports becoming visible to the user.
 */
package net.obrevan.minigroup.workingtime.about;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;

public class AboutInfoFragment extends Fragment {

	/**
	 * Holds the attached activity from onAttach until onDetach clears it.
	 */
	private Activity activity;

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
		View view = inflater.inflate(R.layout.fragment_about_info, container, false);

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The hint can also arrive as false; only the visible case is logged.
		if (isVisibleToUser) {
			// fragment is visible
			AnalyticsTracker.trackScreen("About Info");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Dropping the reference means the detached fragment no longer points at its old activity.
		activity = null;
	}
}
