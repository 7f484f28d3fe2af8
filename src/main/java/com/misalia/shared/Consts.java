/*
 * Holds the time endpoint path and the cover and lyrics file names, each relative URI being a
 * slash plus its file name.
 */
package com.misalia.shared;

public class Consts {
    public static final String timeURI = "/time";
    public static final String CoverFileName = "cover";
    public static final String LyricsFileName = "lyrics";
    public static final String CoverRelativeURI = "/" + CoverFileName;
    public static final String LyricsRelativeURI = "/" + LyricsFileName;
}
