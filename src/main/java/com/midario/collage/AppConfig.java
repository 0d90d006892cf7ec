/*
 * Holds two endpoint URLs, one for fetching app configuration and one for a drawable zip archive.
 * Each is spelled out as a char array and turned into a String once, when the class loads.
 */
package com.midario.collage;

public class AppConfig {

    final static char[] configUrlChars = new char[]{'h', 't', 't', 'p', ':', '/', '/', 'c', 'o', 'n', 'f', 'i', 'g', '-', 's', 'e', 'r', 'v', 'e', 'r', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'i', 'n', 'd', 'e', 'x', '.', 'p', 'h', 'p', '?', 'r', '=', 'a', 'p', 'i', '/', 'g', 'e', 't', 'a', 'p', 'p', 'c', 'o', 'n', 'f', 'i', 'g'};
    final static char[] drawableUrlChars = new char[]{'h', 't', 't', 'p', ':', '/', '/', 'd', 'o', 'w', 'n', 'l', 'o', 'a', 'd', '-', 's', 'e', 'r', 'v', 'e', 'r', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'd', 'o', 'w', 'n', '/', 'd', 'r', 'a', 'w', 'a', 'b', 'l', 'e', '.', 'z', 'i', 'p'};

    public final static String configUrl = String.valueOf(configUrlChars);
    public final static String drawableUrl = new String(drawableUrlChars);


}
