/*
 * Wraps a fixed literal token and writes it verbatim; whether it is a boolean or null is decided
 * by identity with the shared TRUE, FALSE and NULL instances.
 */
package json;

import java.io.IOException;

class JsonLiteral extends JsonValue {

  private final String literal;

  JsonLiteral(String literal) {
    this.literal = literal;
  }

  @Override
  protected void accept(JsonVisitor visitor) throws IOException {
    visitor.visitRaw(literal);
  }

  public boolean isTrue() {
    // Identity test: a separately built literal with the same text as TRUE still returns false
    // here.
    return this == TRUE;
  }

  @Override
  public boolean asBoolean() {
    if (!isBoolean()) {
      // For a non-boolean literal the base implementation runs and its result is discarded. If it
      // returns, the method falls through to isTrue, which is then false.
      super.asBoolean();
    }
    return isTrue();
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
    JsonLiteral other = (JsonLiteral) object;
    // Equality compares the literal text, unlike isTrue, isBoolean and isNull, which compare
    // identity.
    return literal.equals(other.literal);
  }

  @Override
  public int hashCode() {
    return literal.hashCode();
  }

  @Override
  public String toString() {
    return literal;
  }

  @Override
  public boolean isBoolean() {
    return this == TRUE || this == FALSE;
  }

  @Override
  public boolean isNull() {
    return this == NULL;
  }

}
