package json;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a JSON array, an ordered collection of JSON values.
 * <p>
 * Elements can be added using the <code>add(...)</code> methods which accept
 * instances of {@link JsonValue}, strings and <code>int</code> values. To
 * embed <code>null</code> values, use {@link #add(JsonValue)
 * add(JsonValue.NULL)}.
 * </p>
 * <p>
 * Elements of a JsonArray can be accessed by their index using
 * {@link #get(int)}, or in order using {@link #iterator()} or enhanced
 * <code>for</code>.
 * </p>
 * <p>
 * Instances of this class are <strong>not thread-safe</strong>.
 * </p>
 */
public class JsonArray extends JsonValue implements Iterable<JsonValue> {

  /**
   * Kept in document order. add(JsonValue) rejects null.
   */
  private final List<JsonValue> values;

  /**
   * Creates a new empty JsonArray. Use the <code>add()</code> methods to fill
   * the array with elements.
   */
  public JsonArray() {
    values = new ArrayList<JsonValue>();
  }

  /**
   * Reads a JSON array from the given reader.
   * <p>
   * This method is <strong>not</strong> intended to be used to parse JSON
   * documents of arbitrary types. For such cases, see
   * {@link JsonValue#readFrom(Reader)}.
   * </p>
   *
   * @param reader the reader to read the JSON array from
   * @return the JSON array that has been read
   * @throws IOException if an I/O error occurs in the reader
   */
  public static JsonArray read(Reader reader) throws IOException {
    return JsonValue.readFrom(reader).asArray();
  }

  /**
   * Parses the given source string as a JSON array.
   * <p>
   * This method is <strong>not</strong> intended to be used to parse JSON
   * documents of arbitrary types. For such cases, see
   * {@link JsonValue#parse(String)}.
   * </p>
   *
   * @param string the source string to parse
   * @return the parsed JSON array
   */
  public static JsonArray parse(String string) {
    return JsonValue.parse(string).asArray();
  }

  @Override
  protected void accept(JsonVisitor visitor) throws IOException {
    visitor.visitArray(this);
  }
  /**
   * Appends the specified element to the end of this array.
   *
   * @return the array itself, to enable method chaining
   */
  public JsonArray add(int value) {
    values.add(JsonValue.valueOf(value));
    return this;
  }

  /**
   * Appends the specified element to the end of this array.
   *
   * @return a reference to this JsonArray, to enable method chaining
   */
  public JsonArray add(JsonValue value) {
    // JSON null must be added as JsonValue.NULL instead.
    if (value == null) {
      throw new NullPointerException("value is null");
    }
    values.add(value);
    return this;
  }

  /**
   * Appends the specified element to the end of this array.
   *
   * @return a reference to this JsonArray, to enable method chaining
   */
  public JsonArray add(String string) {
    values.add(JsonValue.valueOf(string));
    return this;
  }

  /**
   * Returns the element at the specified index in this array.
   *
   * @param index the index of the array element to return
   * @return the element at the specified position in this array
   * @throws IndexOutOfBoundsException if the index is out of range (<code>index
   *           &lt; 0 || index &gt;= size()</code>)
   */
  public JsonValue get(int index) {
    return values.get(index);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    // Exact class check, so a subclass never equals a plain JsonArray.
    if (getClass() != object.getClass()) {
      return false;
    }
    JsonArray other = (JsonArray) object;
    // List equality: the same elements in the same order.
    return values.equals(other.values);
  }

  @Override
  public int hashCode() {
    // Derived from the list, which keeps it consistent with equals.
    return values.hashCode();
  }

  /**
   * Returns an iterator over the values of this array in document order. The
   * returned iterator cannot be used to modify this array.
   *
   * @return an iterator over the values of this array
   */
  @Override
  public Iterator<JsonValue> iterator() {
    // Wrapped so that remove throws; the plain list iterator would let callers change the array.
    final Iterator<JsonValue> iterator = values.iterator();
    return new Iterator<JsonValue>() {

      public JsonValue next() {
        return iterator.next();
      }

      public boolean hasNext() {
        return iterator.hasNext();
      }

      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  /**
   * Returns the number of elements in this array.
   *
   * @return the number of elements in this array
   */
  public int size() {
    return values.size();
  }

  @Override
  public boolean isArray() {
    return true;
  }

  /**
   * Returns this JSON value as <code>JsonArray</code>, in this case
   * <code>this</code>.
   *
   * @return this JSON value
   */
  @Override
  public JsonArray asArray() {
    return this;
  }

}
