// Stand-in for the ad banner hook (ads are not rebuilt): the screens call it through their
// lifecycle, and it shows nothing.
package net.obrevan.minigroup.workingtime.view.banner;

import android.app.Activity;

public class BannerController {

    public BannerController(Activity activity) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
