/*
 * Single-method callback that receives one String value.
 */
package app.storage3;

public interface StringCallback {
    void accept(String value);
}
