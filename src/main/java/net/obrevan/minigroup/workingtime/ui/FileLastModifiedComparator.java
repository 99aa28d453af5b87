/*
 * Orders File objects by last-modified time, newest first; both arguments must be Files or the
 * casts throw.
 */
package net.obrevan.minigroup.workingtime.ui;

import java.io.File;
import java.util.Comparator;

class FileLastModifiedComparator
    implements Comparator {
    final SettingsFragment fragment;

    FileLastModifiedComparator(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    // Newest files first
    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Example: lhs modified at 100 and rhs at 200 gives 1, so lhs sorts after rhs; equal times
        // give 0.
        return ((File)lhs).lastModified() <= ((File)rhs).lastModified() ? ((File)lhs).lastModified() < ((File)rhs).lastModified() ? 1 : 0 : -1;
    }
}
