/*
 * Shows the about screen with a version line built from a string resource and the app's version
 * name, and logs a screen view when the fragment becomes visible.
 */
package net.obrevan.minigroup.workingtime.about;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;

public class AboutUsFragment extends Fragment {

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
		View view = inflater.inflate(R.layout.fragment_about_us, container, false);

		TextView aboutVersionName = (TextView) view.findViewById(R.id.about_version_name);
		// Label and version name are joined by one space, so a label L and version name V give the
		// text L V. The activity must already be set, which onAttach does before onCreateView
		// runs.
		aboutVersionName
				.setText(getString(R.string.about_version_name) + " " + AndroidUtils.getVersionName(activity));

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// fragment is visible
			AnalyticsTracker.trackScreen("About Us");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clears the reference taken in onAttach.
		activity = null;
	}
}
