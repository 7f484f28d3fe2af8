/*
 * Marker interface with no methods, visible only inside the spotlight package.
 */
package app.spotlight;

interface SpotlightKeywordSink {}
