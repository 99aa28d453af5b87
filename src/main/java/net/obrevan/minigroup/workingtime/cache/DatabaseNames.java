/*
 * Supplies the file name of the events database, which EventDatabase hands to its open helper.
 */
package net.obrevan.minigroup.workingtime.cache;

import net.obrevan.minigroup.workingtime.support.AppIdentifiers;

/**
 * Defines database names
 */
public final class DatabaseNames {

	public static final String DB_NAME = AppIdentifiers.packageName + ".atwork.db";

}
