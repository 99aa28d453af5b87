package net.obrevan.minigroup.workingtime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder per la configurazione delle voci del menù laterale (drawer)
 */
class DrawerViewHolder {
    /**
     * Row views cached in the row's tag by DrawerMenuAdapter.
     */
    TextView title;
    ImageView logo;
}
