/*
 * Single-method action with no arguments and no result, invoked through run().
 */
package net.obrevan.minigroup.workingtime.callback;

public interface Callback {

	public void run();
}
