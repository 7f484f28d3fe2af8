/*
 * Keeps a number exactly as its source text, writes that text unchanged, and parses it again on
 * each numeric access.
 */
package json;

import java.io.IOException;

class JsonNumber extends JsonValue {

  private final String text;

  JsonNumber(String string) {
    // The text is required because equals, hashCode and every conversion dereference it.
    if (string == null) {
      throw new NullPointerException("string is null");
    }
    this.text = string;
  }

  @Override
  public double asDouble() {
    // Parsed on every call and never cached; text that is not a valid double raises
    // NumberFormatException.
    return Double.parseDouble(text);
  }

  @Override
  protected void accept(JsonVisitor visitor) throws IOException {
    visitor.visitRaw(text);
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
    JsonNumber other = (JsonNumber) object;
    // Compares the raw text, so "1" and "1.0" are different numbers here, even though both give
    // 1.0 from asDouble.
    return text.equals(other.text);
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public int asInt() {
    // Requires a plain decimal integer that fits in an int: for example, "1.5", "1e3" and
    // "3000000000" all throw NumberFormatException.
    return Integer.parseInt(text, 10);
  }

  @Override
  public long asLong() {
    // Same rule widened to the long range: "3000000000" parses, but fractions and exponents still
    // throw.
    return Long.parseLong(text, 10);
  }

  @Override
  public String toString() {
    return text;
  }

  @Override
  public boolean isNumber () {
    return true;
  }

}
