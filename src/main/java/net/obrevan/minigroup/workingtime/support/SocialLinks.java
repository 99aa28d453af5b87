/*
 * Holds static link strings for the app's social media pages, one for each of three services.
 */
package net.obrevan.minigroup.workingtime.support;

public class SocialLinks {
    public static String facebookUrl = "https://www.facebook.com/ExampleDevTeam";
    public static String twitterUrl = "https://twitter.com/#!/ExampleDevTeam";
    public static String googlePlusUrl = "https://plus.google.com/u/0/000000000000000000000/posts";
}
