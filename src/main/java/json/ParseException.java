package json;

/**
 * Thrown for input that is not valid JSON; the message names the line and column.
 */
public class ParseException extends RuntimeException {

  ParseException(String message, int line, int column) {
    super(message + " at " + line + ":" + column);
  }

}
