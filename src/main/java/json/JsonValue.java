package json;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Base of all JSON values: objects, arrays, numbers, strings and the literals true, false and
 * null. The is... methods tell the kind, the as... methods read the value and throw
 * UnsupportedOperationException when the kind does not match.
 */
public abstract class JsonValue implements Serializable {

  public static final JsonValue TRUE = new JsonLiteral("true");
  public static final JsonValue FALSE = new JsonLiteral("false");
  public static final JsonValue NULL = new JsonLiteral("null");

  JsonValue() {
  }

  /**
   * Reads one JSON value of any kind from the reader. Text after the value is an error.
   */
  public static JsonValue readFrom(Reader reader) throws IOException {
    return new JsonParser(reader).parse();
  }

  public static JsonValue parse(String string) {
    if (string == null) {
      throw new NullPointerException("string is null");
    }
    try {
      return new JsonParser(new StringReader(string)).parse();
    } catch (IOException exception) {
      // A StringReader does not fail.
      throw new RuntimeException(exception);
    }
  }

  public static JsonValue valueOf(int value) {
    return new JsonInteger(value);
  }

  public static JsonValue valueOf(long value) {
    return new JsonNumber(Long.toString(value, 10));
  }

  public static JsonValue valueOf(double value) {
    if (Double.isInfinite(value) || Double.isNaN(value)) {
      throw new IllegalArgumentException("Infinite and NaN values not permitted in JSON");
    }
    String text = Double.toString(value);
    return new JsonNumber(text.endsWith(".0") ? text.substring(0, text.length() - 2) : text);
  }

  public static JsonValue valueOf(String string) {
    return string == null ? NULL : new JsonString(string);
  }

  public static JsonValue valueOf(boolean value) {
    return value ? TRUE : FALSE;
  }

  public boolean isObject() {
    return false;
  }

  public boolean isArray() {
    return false;
  }

  public boolean isNumber() {
    return false;
  }

  public boolean isString() {
    return false;
  }

  public boolean isBoolean() {
    return false;
  }

  public boolean isNull() {
    return false;
  }

  public JsonObject asObject() {
    throw new UnsupportedOperationException("Not an object: " + toString());
  }

  public JsonArray asArray() {
    throw new UnsupportedOperationException("Not an array: " + toString());
  }

  public int asInt() {
    throw new UnsupportedOperationException("Not a number: " + toString());
  }

  public long asLong() {
    throw new UnsupportedOperationException("Not a number: " + toString());
  }

  public double asDouble() {
    throw new UnsupportedOperationException("Not a number: " + toString());
  }

  public String asString() {
    throw new UnsupportedOperationException("Not a string: " + toString());
  }

  public boolean asBoolean() {
    throw new UnsupportedOperationException("Not a boolean: " + toString());
  }

  /**
   * The JSON text of this value, without white space.
   */
  @Override
  public String toString() {
    StringWriter writer = new StringWriter();
    try {
      accept(new JsonVisitor(writer));
    } catch (IOException exception) {
      // A StringWriter does not fail.
      throw new RuntimeException(exception);
    }
    return writer.toString();
  }

  protected abstract void accept(JsonVisitor visitor) throws IOException;

}
