/*
 * Shows the changelog string array in a list, last array entry first, and logs a screen view when
 * the fragment becomes visible. The attached activity is kept from onAttach until onDetach and is
 * passed to the list adapter.
 */
package net.obrevan.minigroup.workingtime.about;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.adapter.ChangelogAdapter;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;

public class AboutChangelogFragment extends Fragment {

	/**
	 * Set in onAttach and cleared in onDetach; onCreateView reads it, and the fragment lifecycle
	 * runs onCreateView after onAttach.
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
		View view = inflater.inflate(R.layout.fragment_about_changelog, container, false);

		ListView listView = (ListView) view.findViewById(android.R.id.list);

		String[] changelog = getResources().getStringArray(R.array.array_changelog);
		// Arrays.asList is a view backed by the array, so this reverses changelog itself: entries
		// A, B, C are shown as C, B, A.
		Collections.reverse(Arrays.asList(changelog));

		ChangelogAdapter changelogAdapter = new ChangelogAdapter(activity, R.layout.list_item_changelog, changelog);
		listView.setAdapter(changelogAdapter);

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// fragment is visible
			AnalyticsTracker.trackScreen("About Changelog");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		activity = null;
	}
}
