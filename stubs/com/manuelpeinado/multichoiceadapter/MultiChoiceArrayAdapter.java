// Stand-in for the multi-choice adapter library (not served): an ArrayAdapter whose rows are selected with a long press, which starts an action
// mode on the hosting AppCompatActivity; taps then toggle rows, and a plain tap goes to the item
// click listener.
package com.manuelpeinado.multichoiceadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class MultiChoiceArrayAdapter extends ArrayAdapter implements ActionMode.Callback, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private final Set<Long> checked = new TreeSet<>();
    private final Context context;
    private ActionMode actionMode;
    private AdapterView.OnItemClickListener itemClickListener;

    public MultiChoiceArrayAdapter(Bundle savedInstanceState, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
    }

    /** The row view of a position. */
    protected abstract View getViewImpl(int position, View convertView, ViewGroup parent);

    /** The action mode's title for that many selected rows. */
    public abstract String getActionModeTitle(int count);

    public void setAdapterView(AdapterView<? super BaseAdapter> adapterView) {
        adapterView.setAdapter(this);
        adapterView.setOnItemClickListener(this);
        adapterView.setOnItemLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Selects or unselects a row, starting or ending the action mode as needed. */
    public void setItemChecked(int position, boolean selected) {
        if (selected) {
            checked.add((long) position);
        } else {
            checked.remove((long) position);
        }
        if (actionMode == null && !checked.isEmpty()) {
            actionMode = ((AppCompatActivity) context).startSupportActionMode(this);
        }
        if (actionMode != null) {
            if (checked.isEmpty()) {
                finishActionMode();
                return;
            }
            actionMode.setTitle(getActionModeTitle(checked.size()));
            actionMode.invalidate();
        }
        notifyDataSetChanged();
    }

    /** The selected positions. */
    public Set<Long> getCheckedItems() {
        return checked;
    }

    /** How many rows are selected. */
    public int getCheckedItemCount() {
        return checked.size();
    }

    public ItemClickInActionModePolicy getItemClickInActionModePolicy() {
        return ItemClickInActionModePolicy.SELECT;
    }

    /** Ends the action mode and clears the selection. */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
        checked.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getViewImpl(position, convertView, parent);
        view.setActivated(checked.contains((long) position));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionMode != null) {
            setItemChecked(position, !checked.contains((long) position));
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        setItemChecked(position, !checked.contains((long) position));
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        checked.clear();
        notifyDataSetChanged();
    }
}
