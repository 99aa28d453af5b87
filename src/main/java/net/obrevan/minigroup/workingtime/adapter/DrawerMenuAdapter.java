/*
 * Binds DrawerMenuItem objects to drawer menu rows, showing each item's title and icon and
 * painting the row background according to whether the item is active. The two background colors
 * are resolved once in the constructor and reused on every bind. Rows are recycled through a
 * DrawerViewHolder kept in the view tag.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

/**
 * Adapter per configurare la <code>ListView</code> del menu nel drawer
 */
public class DrawerMenuAdapter extends ArrayAdapter {

    private final Context context;
    private final int activeColor;
    private final int inactiveColor;

    /**
     * The list must hold only DrawerMenuItem objects, because getView casts each item to that
     * type.
     */
    public DrawerMenuAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.context = context;
        Resources resources = context.getResources();
        activeColor = resources.getColor(R.color.color_primary_dark);
        inactiveColor = resources.getColor(android.R.color.transparent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_drawer_menu, parent, false);

            holder = new DrawerViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.menu_title);
            holder.logo = (ImageView)convertView.findViewById(R.id.menu_logo);
            convertView.setTag(holder);
        } else {
            holder = (DrawerViewHolder) convertView.getTag();
        }

        DrawerMenuItem menuItem = (DrawerMenuItem) getItem(position);
        // Both branches set a color, so a recycled row that last showed an active item is reset
        // when it now shows an inactive one.
        if (menuItem.isActive()) {
            convertView.setBackgroundColor(activeColor);
        } else {
            convertView.setBackgroundColor(inactiveColor);
        }

        holder.title.setText(menuItem.getTitle());
        holder.logo.setImageResource(menuItem.getIconResId());

        return convertView;
    }
}
