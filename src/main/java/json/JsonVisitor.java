/*
 * Writes a value tree to the writer in one pass. Each value calls back into the visit method for
 * its kind, and arrays and objects recurse by calling accept on their elements with this same
 * visitor. Strings are quoted and escaped, and raw text is written unchanged.
 */
package json;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the JSON text of the values that accept it, without white space.
 */
class JsonVisitor {

  private final Writer writer;

  JsonVisitor(Writer writer) {
    this.writer = writer;
  }

  void visitRaw(String text) throws IOException {
    writer.write(text);
  }

  void visitString(String string) throws IOException {
    writer.write('"');
    for (int i = 0; i < string.length(); i++) {
      // Escaping works per UTF-16 unit, so a character beyond the Basic Multilingual Plane passes
      // through as its two surrogate units, and '/' is written as it is.
      char c = string.charAt(i);
      switch (c) {
        case '"':
          writer.write("\\\"");
          break;
        case '\\':
          writer.write("\\\\");
          break;
        case '\n':
          writer.write("\\n");
          break;
        case '\r':
          writer.write("\\r");
          break;
        case '\t':
          writer.write("\\t");
          break;
        case '\b':
          writer.write("\\b");
          break;
        case '\f':
          writer.write("\\f");
          break;
        default:
          // Other control characters and the line separators that break JavaScript get escaped.
          if (c < 0x20 || c == '\u2028' || c == '\u2029') {
            writer.write(String.format("\\u%04x", (int) c));
          } else {
            writer.write(c);
          }
      }
    }
    writer.write('"');
  }

  void visitArray(JsonArray array) throws IOException {
    writer.write('[');
    // Commas go before every element but the first, so an empty array writes [] and two elements
    // write [1,2] with no trailing comma.
    boolean first = true;
    for (JsonValue value : array) {
      if (!first) {
        writer.write(',');
      }
      value.accept(this);
      first = false;
    }
    writer.write(']');
  }

  void visitObject(JsonObject object) throws IOException {
    writer.write('{');
    boolean first = true;
    for (JsonObject.JsonMember member : object) {
      if (!first) {
        writer.write(',');
      }
      // Member names go through visitString, so a quote inside a name is escaped just as one in a
      // value.
      visitString(member.getName());
      writer.write(':');
      member.getValue().accept(this);
      first = false;
    }
    writer.write('}');
  }

}
