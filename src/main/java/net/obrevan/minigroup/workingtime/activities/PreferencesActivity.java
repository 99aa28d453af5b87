/*
 * Builds the toolbar and drawer and adds the settings fragment on a fresh start; the permission
 * result, matched by its request code, is the other way in.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.backup.BackupManager;
import net.obrevan.minigroup.workingtime.ui.SettingsFragment;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

/**
 * Hosts the settings. A storage permission granted for a backup starts that backup.
 */
public class PreferencesActivity extends AppCompatActivity {

    /**
     * Public so the code that asks for the storage permission can pass the same value that this
     * activity matches.
     */
    public static final int REQUEST_WRITE_STORAGE = 3;

    private DrawerController drawerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.settings));
        drawerController = new DrawerController(this, toolbar, DrawerMenuItem.MENU_SETTINGS);
        // After recreation the fragment manager restores the settings fragment, so adding it only
        // on a fresh start keeps the restored one and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer toggle icon in line with the drawer state restored during creation.
        drawerController.getDrawerToggle().syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0; only the first permission's result is looked at.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new BackupManager(this).startBackup();
        }
    }
}
