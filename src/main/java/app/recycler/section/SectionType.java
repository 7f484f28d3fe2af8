/*
 * Tells whether a visibility index counts from the list's start or its end.
 */
package app.recycler.section;

public enum SectionType {
    HEADER,
    FOOTER
}
