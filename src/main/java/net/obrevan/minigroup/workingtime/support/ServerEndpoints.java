/*
 * Holds two server path strings used for event inserts and spoken text.
 */
package net.obrevan.minigroup.workingtime.support;

public class ServerEndpoints {
    public static String insertEventPath = "/AtWork/insertEvent";
    public static String spokenTextPath = "/AtWork/spokenText";
}
