/*
 * Holds an int and reports it as a JSON number, written as its decimal text.
 */
package json;

import java.io.IOException;

/**
 * Representation of an integer number literal
 */
public class JsonInteger extends JsonValue {

  private final int value;

  JsonInteger (int value) {
    this.value = value;
  }

  @Override
  protected void accept(JsonVisitor visitor) throws IOException {
    // Writes the decimal form with no quoting; for example, 42 is emitted as 42 and -7 as -7.
    visitor.visitRaw(toString());
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (getClass() != object.getClass()) {
      return false;
    }
    // Besides matching class and value, the base class's equals must also accept the object.
    if (!super.equals(object)) {
      return false;
    }
    JsonInteger other = (JsonInteger) object;
    return value == other.value;
  }

  @Override
  public int hashCode() {
    // The hash is the int itself, so 42 hashes to 42.
    return value;
  }

  @Override
  public int asInt() {
    return value;
  }

  @Override
  public long asLong() {
    // The long and double views are widenings of the stored int.
    return value;
  }

  @Override
  public double asDouble() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  @Override
  public boolean isNumber () {
    return true;
  }

}
