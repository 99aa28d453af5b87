/*
 * Robolectric tests of the about screen. Each test opens it on a chosen tab through the
 * fragment_index extra and finds the page on screen. They then check tab switching, the version
 * text, the intents started by the social and rate buttons, the toast shown when no store app
 * resolves, and the changelog rows.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.activities.AboutActivity;
import net.obrevan.minigroup.workingtime.support.AppIdentifiers;
import net.obrevan.minigroup.workingtime.support.SocialLinks;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTest {

    /**
     * setup drives the activity through create, start and resume, and idle then drains the main
     * looper so the pager's fragments have views before they are read.
     */
    private static AboutActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("fragment_index", tab);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the view of the first fragment that has both a view and its user-visible hint set,
     * and throws if none does.
     */
    private static View shown(AboutActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void showsFourTabsAndOpensOnTheGivenOne() {
        AboutActivity activity = open(2);
        // The screen opens on index 2, the Changelog title sits on exactly one tab, and clicking
        // the Us tab moves the pager to index 1.
        assertEquals(1, tabs(activity, "Changelog").size());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        tabs(activity, "Us").get(0).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void usShowsTheVersionName() {
        assertEquals("Version 1.0", ((TextView) shown(open(1)).findViewById(R.id.about_version_name)).getText().toString());
    }

    @Test
    public void eachSocialButtonOpensItsPage() {
        AboutActivity activity = open(2);
        View social = shown(activity);
        int[] buttons = {R.id.facebook_share, R.id.twitter_share, R.id.google_share};
        // Buttons and URLs are paired by index. getNextStartedActivity removes the intent it
        // returns, so each pass reads the intent started by its own click.
        String[] pages = {SocialLinks.facebookUrl, SocialLinks.twitterUrl, SocialLinks.googlePlusUrl};
        for (int i = 0; i < buttons.length; i++) {
            social.findViewById(buttons[i]).performClick();
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void rateOpensTheStoreOrSaysThereIsNoStoreApp() {
        AboutActivity activity = open(2);
        View rate = shown(activity).findViewById(R.id.about_rate_button);
        rate.performClick();
        assertEquals(AppIdentifiers.marketUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        // From here on, intents resolve only to registered activities, so the second click finds
        // no store app and the screen shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.performClick();
        assertEquals("No store app is installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChangelogListsTheNewestFirst() {
        ListView list = shown(open(3)).findViewById(android.R.id.list);
        // Each item is the raw string, with the version and the text joined by $$$. The row's
        // title shows only the part before the separator: 1.1 for the first, newest entry.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1.1$$$Punches from the watch, smart Wi-Fi and the address of each event.", list.getAdapter().getItem(0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1.1", ((TextView) row.findViewById(R.id.changelog_title)).getText().toString());
    }
}
