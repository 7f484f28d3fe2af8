/*
 * Single-method contract that maps an input string to its censored form.
 */
package app.censor;

public interface Censor {

  String censor(String input);

}
