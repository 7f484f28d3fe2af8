/*
 * Names where a photo came from, automatic, camera or library, with its string.
 */
package app.tracking;

public enum PhotoSource {
    AUTOMATIC("automatic"),
    CAMERA("camera"),
    LIBRARY("library");

    private final String value;

    PhotoSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
