/*
 * Shows version changelog entries in a list, where each entry is a single string holding a title
 * and a description joined by the marker $$$. A row is inflated only when no recycled view is
 * offered, and the ChangelogViewHolder kept in the view tag lets later binds reuse its two
 * TextViews.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

/**
 * Adapter per la visualizzazione dei cambiamenti versione in una lista
 */

public class ChangelogAdapter extends ArrayAdapter {

    private final Context context;

    /**
     * The array must hold only strings, because getView casts each item to String before splitting
     * it.
     */
    public ChangelogAdapter(Context context,int textViewResourceId,String[] changeLog) {
        super(context, textViewResourceId,changeLog);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChangelogViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_changelog, parent, false);

            holder = new ChangelogViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.changelog_title);
            holder.description = (TextView)convertView.findViewById(R.id.changelog_description);
            convertView.setTag(holder);
        } else {
            holder = (ChangelogViewHolder) convertView.getTag();
        }

        String data=(String)getItem(position);
        // The regex escapes each dollar sign, so "Title$$$Details" yields ["Title", "Details"];
        // every entry must contain the marker, because index 1 is read next.
        String[] splittedData=data.split("\\$\\$\\$");
        holder.title.setText(splittedData[0]);
        holder.description.setText(splittedData[1]);

        return convertView;
    }

}
