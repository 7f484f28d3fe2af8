/*
 * Turns characters into a tree of JsonValue objects by recursive descent, always one character
 * ahead. parse loads the first character, reads one value and then requires end of input.
 * readValue chooses a branch from that character alone. Each reader consumes only its own text and
 * leaves the next unread character in current. Failures come from error, which adds the line and
 * column of that character to the message.
 */
package json;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads one JSON value from a reader, character by character.
 */
class JsonParser {

  private final Reader reader;
  /**
   * The lookahead as returned by Reader.read, a UTF-16 unit or -1 at end of input; it starts at 0,
   * so the first read does not count a line break.
   */
  private int current;
  private int line = 1;
  /**
   * Column of the character in current, counted from 1; for input "a\nb", 'a' is at 1:1, the line
   * break at 1:2 and 'b' at 2:1.
   */
  private int column;

  JsonParser(Reader reader) {
    this.reader = reader;
  }

  /**
   * Reads the first character itself, so it is called once per parser; for "1 2" it parses 1,
   * skips the space and throws "Unexpected character" on the '2'.
   */
  JsonValue parse() throws IOException {
    read();
    skipWhiteSpace();
    JsonValue result = readValue();
    skipWhiteSpace();
    if (current != -1) {
      throw error("Unexpected character");
    }
    return result;
  }

  private JsonValue readValue() throws IOException {
    switch (current) {
      case 'n':
        return readLiteral("null", JsonValue.NULL);
      case 't':
        return readLiteral("true", JsonValue.TRUE);
      case 'f':
        return readLiteral("false", JsonValue.FALSE);
      case '"':
        return new JsonString(readString());
      case '[':
        return readArray();
      case '{':
        return readObject();
      case '-':
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        return readNumber();
      default:
        // Covers end of input and any character that cannot start a value, such as the ']' in
        // "[1,]" after the trailing comma.
        throw current == -1 ? error("Unexpected end of input") : error("Expected value");
    }
  }

  /**
   * Compares one character at a time, so "nul" fails with "Expected 'null'" when end of input
   * comes in place of the last 'l'; the caller rejects text after a full literal, as in "nullx".
   */
  private JsonValue readLiteral(String literal, JsonValue value) throws IOException {
    for (int i = 0; i < literal.length(); i++) {
      if (current != literal.charAt(i)) {
        throw error("Expected '" + literal + "'");
      }
      read();
    }
    return value;
  }

  private JsonArray readArray() throws IOException {
    read();
    JsonArray array = new JsonArray();
    skipWhiteSpace();
    if (readChar(']')) {
      return array;
    }
    // At least one element is read, and each comma requires another value, so a trailing comma
    // fails in readValue.
    do {
      skipWhiteSpace();
      array.add(readValue());
      skipWhiteSpace();
    } while (readChar(','));
    if (!readChar(']')) {
      throw error("Expected ',' or ']'");
    }
    return array;
  }

  private JsonObject readObject() throws IOException {
    read();
    JsonObject object = new JsonObject();
    skipWhiteSpace();
    if (readChar('}')) {
      return object;
    }
    do {
      skipWhiteSpace();
      if (current != '"') {
        throw error("Expected name");
      }
      String name = readString();
      skipWhiteSpace();
      if (!readChar(':')) {
        throw error("Expected ':'");
      }
      skipWhiteSpace();
      object.add(name, readValue());
      skipWhiteSpace();
    } while (readChar(','));
    if (!readChar('}')) {
      throw error("Expected ',' or '}'");
    }
    return object;
  }

  private String readString() throws IOException {
    read();
    StringBuilder builder = new StringBuilder();
    while (current != '"') {
      if (current == -1) {
        throw error("Unexpected end of input");
      } else if (current < 0x20) {
        throw error("Expected valid string character");
      } else if (current == '\\') {
        read();
        switch (current) {
          case '"':
          case '/':
          case '\\':
            builder.append((char) current);
            break;
          case 'b':
            builder.append('\b');
            break;
          case 'f':
            builder.append('\f');
            break;
          case 'n':
            builder.append('\n');
            break;
          case 'r':
            builder.append('\r');
            break;
          case 't':
            builder.append('\t');
            break;
          case 'u':
            char[] hex = new char[4];
            for (int i = 0; i < 4; i++) {
              read();
              if (Character.digit(current, 16) < 0) {
                throw error("Expected hexadecimal digit");
              }
              hex[i] = (char) current;
            }
            // The four hex digits make one UTF-16 unit, so the escape u00e9 gives the char 0xE9; a
            // character beyond that range arrives as two escapes, each appended as it is.
            builder.append((char) Integer.parseInt(new String(hex), 16));
            break;
          default:
            throw error("Expected valid escape sequence");
        }
      } else {
        builder.append((char) current);
      }
      read();
    }
    read();
    return builder.toString();
  }

  private JsonValue readNumber() throws IOException {
    StringBuilder builder = new StringBuilder();
    if (current == '-') {
      builder.append('-');
      read();
    }
    // A leading zero stands alone: in "01" only "0" is read, and the '1' fails in the caller, as
    // "Unexpected character" at top level.
    if (current == '0') {
      builder.append('0');
      read();
    } else if (!readDigits(builder)) {
      throw error("Expected digit");
    }
    if (current == '.') {
      builder.append('.');
      read();
      if (!readDigits(builder)) {
        throw error("Expected digit");
      }
    }
    if (current == 'e' || current == 'E') {
      builder.append((char) current);
      read();
      if (current == '+' || current == '-') {
        builder.append((char) current);
        read();
      }
      if (!readDigits(builder)) {
        throw error("Expected digit");
      }
    }
    return new JsonNumber(builder.toString());
  }

  /**
   * Returns whether at least one digit was appended; this is how callers require a digit after
   * '-', '.' and the exponent mark.
   */
  private boolean readDigits(StringBuilder builder) throws IOException {
    boolean any = false;
    while (current >= '0' && current <= '9') {
      builder.append((char) current);
      read();
      any = true;
    }
    return any;
  }

  private boolean readChar(char ch) throws IOException {
    if (current != ch) {
      return false;
    }
    read();
    return true;
  }

  private void skipWhiteSpace() throws IOException {
    while (current == ' ' || current == '\t' || current == '\n' || current == '\r') {
      read();
    }
  }

  /**
   * The line count moves when the character being left is a line break, so the break itself still
   * reports the old line.
   */
  private void read() throws IOException {
    if (current == '\n') {
      line++;
      column = 0;
    }
    current = reader.read();
    column++;
  }

  private ParseException error(String message) {
    return new ParseException(message, line, column);
  }

}
