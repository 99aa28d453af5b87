// Stand-in for the support-v4 preference fragment library (not served): a support Fragment that
// inflates a preference XML with the platform PreferenceManager and shows it as a list.
package android.support.v4.preference;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Unlike the support-v4 library, this stub binds the list at once instead of through a posted
 * message, and never passes the fragment's stop, destroy or activity results on to the
 * PreferenceManager.
 */
public class PreferenceFragment extends Fragment {

    private PreferenceManager preferenceManager;
    private ListView list;
    private PreferenceScreen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // the platform keeps these members hidden from apps, as the library did
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            preferenceManager = constructor.newInstance(getActivity(), 100);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        bind();
        return list;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource",
                    android.content.Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            screen = (PreferenceScreen) inflate.invoke(preferenceManager, getActivity(), preferencesResId, screen);
            Method set = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            set.setAccessible(true);
            set.invoke(preferenceManager, screen);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        bind();
    }

    public PreferenceScreen getPreferenceScreen() {
        return screen;
    }

    public Preference findPreference(CharSequence key) {
        return screen == null ? null : screen.findPreference(key);
    }

    private void bind() {
        if (list != null && getPreferenceScreen() != null) {
            getPreferenceScreen().bind(list);
        }
    }
}
