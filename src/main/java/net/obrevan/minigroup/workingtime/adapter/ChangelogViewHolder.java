package net.obrevan.minigroup.workingtime.adapter;

import android.widget.TextView;

/**
 * ViewHolder Template per configurare l'adapter di visualizzazione log di cambiamenti versione
 */
class ChangelogViewHolder {
    /**
     * Row views cached in the row's tag by ChangelogAdapter.
     */
    TextView title;
    TextView description;
}
