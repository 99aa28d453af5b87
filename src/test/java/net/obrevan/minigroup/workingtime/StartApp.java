/*
 * Runs as a Robolectric test only to capture a screen, not to check behaviour. The intent is built
 * from system properties, and the activity is driven through its lifecycle and drawn with native
 * graphics at the configured 411x731 dp xhdpi size. The drawn decor view becomes a PNG. The same
 * view tree is then walked a second time to dump its visible texts. The single assertion only
 * proves that a non-empty image was written.
 */
package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts a screen the way a user's launcher or a caller does: the application is created, the
 * activity (-Dactivity=class, the launcher by default) is launched with the intent extras given as
 * -Dextras=key=value,key=value, and its window is saved as target/run/NAME.png with the texts it
 * shows in target/run/NAME.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Class<? extends Activity> type = Class.forName(System.getProperty("activity",
                "net.obrevan.minigroup.workingtime.activities.EventActivity")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With no -Dextras the empty string splits into one empty piece, which has no '=' and is
        // skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            // Requiring eq > 0 also drops pairs with an empty key, such as "=5".
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                // Nine digits always fit an int, so "id=42" becomes an int extra. "id=1234567890"
                // has ten digits and becomes a long. "mode=out" or "1.5" stays a string. A digit
                // string beyond the long range makes parseLong throw.
                if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(pair.substring(0, eq), Integer.parseInt(value));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(pair.substring(0, eq), Long.parseLong(value));
                } else {
                    intent.putExtra(pair.substring(0, eq), value);
                }
            }
        }
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out. Idling the main looper then runs work it posted before the view is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The size comes from layout; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/run");
        // mkdirs returns false when the directory already exists, which is harmless here.
        dir.mkdirs();
        File png = new File(dir, type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, type.getSimpleName() + ".txt"), "UTF-8")) {
            writeTexts(root, texts);
        }
        assertTrue(png.length() > 0);
    }

    /**
     * Depth-first, parent before children, one line per non-empty text. An invisible or gone view
     * ends the walk for its whole subtree, even where a child is marked visible.
     */
    private static void writeTexts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
