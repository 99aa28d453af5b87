/*
 * An immutable value: all four fields are set once in the constructor and only read through
 * getters, so a row's active flag stays as DrawerController built it.
 */
package net.obrevan.minigroup.workingtime.view.drawerlayout;

/**
 * One row of the drawer: a top-level screen, its title and icon.
 */
public class DrawerMenuItem {

    /**
     * MENU_NONE lies outside the 0 to 6 range of the other ids, so a screen that passes it gets no
     * active row.
     */
    public static final int MENU_NONE = -1;
    public static final int MENU_HOME = 0;
    public static final int MENU_EVENT_LIST = 1;
    public static final int MENU_EVENTS_CALENDAR = 2;
    public static final int MENU_WEEK_CHART = 3;
    public static final int MENU_EXPORT = 4;
    public static final int MENU_SETTINGS = 5;
    public static final int MENU_ABOUT = 6;

    private final int id;
    private final String title;
    private final int iconResId;
    private final boolean active;

    public DrawerMenuItem(int id, String title, int iconResId, boolean active) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isActive() {
        return active;
    }
}
