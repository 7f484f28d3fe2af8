/*
 * Holds a non-null Java string as a JSON string value: it reports itself as a string, returns the
 * text unchanged and hands it to the visitor, which quotes and escapes it.
 */
package json;

import java.io.IOException;

class JsonString extends JsonValue {

  private final String string;

  JsonString(String string) {
    if (string == null) {
      throw new NullPointerException("string is null");
    }
    this.string = string;
  }

  @Override
  protected void accept(JsonVisitor visitor) throws IOException {
    visitor.visitString(string);
  }

  @Override
  public boolean isString() {
    return true;
  }

  @Override
  public String asString() {
    return string;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    // getClass comparison allows equality only with an object of the same class; hashCode agrees
    // by using the string's own hash.
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    return string.equals(((JsonString) object).string);
  }

  @Override
  public int hashCode() {
    return string.hashCode();
  }

}
