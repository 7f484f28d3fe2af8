package json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a JSON object, a set of name/value pairs, where the names are
 * strings and the values are JSON values.
 * <p>
 * Members can be added using the {@link #add(String, JsonValue)} method. To
 * add or modify values of an object, use the <code>put(String, ...)</code>
 * methods which accept instances of {@link JsonValue}, strings, primitive
 * numbers, and boolean values. Please note that the <code>add</code> method is
 * faster than <code>put</code> as it does not search for existing members. On
 * the other hand, the <code>add</code> method does not prevent duplicate names.
 * </p>
 * <p>
 * To embed <code>null</code> values, use {@link #add(String, JsonValue)
 * add(String, JsonValue.NULL)}.
 * </p>
 * <p>
 * Members of a JsonObject can be accessed by their name using
 * {@link #get(String)}.
 * </p>
 * <p>
 * Instances of this class are <strong>not thread-safe</strong>.
 * </p>
 */
public class JsonObject extends JsonValue implements Iterable<JsonObject.JsonMember> {


  /**
   * names and values always have the same length, because every change adds to both. Position i
   * pairs names.get(i) with values.get(i).
   */
  private final List<String> names;
  private final List<JsonValue> values;
  /**
   * Transient; readObject rebuilds it after deserialization.
   */
  private transient NameIndex index;

  /**
   * Reads a JSON object from the given reader.
   * <p>
   * This method is <strong>not</strong> intended to be used to parse JSON
   * documents of arbitrary types. For such cases, see
   * {@link JsonValue#readFrom(Reader)}.
   * </p>
   *
   * @param reader the reader to read the JSON object from
   * @return the JSON object that has been read
   * @throws IOException if an I/O error occurs in the reader
   */
  public static JsonObject read(Reader reader) throws IOException {
    return JsonValue.readFrom(reader).asObject();
  }

  /**
   * Parses the given source string as a JSON object.
   * <p>
   * This method is <strong>not</strong> intended to be used to parse JSON
   * documents of arbitrary types. For such cases, see
   * {@link JsonValue#parse(String)}.
   * </p>
   *
   * @param string the source string to parse
   * @return the parsed JSON object
   */
  public static JsonObject parse(String string) {
    return JsonValue.parse(string).asObject();
  }

  /**
   * Creates a new empty JsonObject.
   * <p>
   * Members can be added using the <code>add(String, JsonValue)</code> method,
   * existing members can be modified using the <code>put(String, ...)</code>
   * methods.
   * </p>
   */
  public JsonObject() {
    index = new NameIndex();
    names = new ArrayList<String>();
    values = new ArrayList<JsonValue>();
  }

/**
 * Runs in document order, so for duplicate names the last position wins, as it does in add.
 */
private void rebuildIndex() {
    int size = names.size();
    for (int i = 0; i < size; i++) {
      String name = names.get(i);
      index.add(name, i);
    }
  }

  /**
   * Deserialization leaves the transient index null, so it must be recreated before any lookup.
   */
  private synchronized void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    stream.defaultReadObject();
    index = new NameIndex();
    rebuildIndex();
  }

  @Override
  protected void accept(JsonVisitor visitor) throws IOException {
    visitor.visitObject(this);
  }

  /**
   * Appends a new member to the end of this object, with the specified name and
   * value.
   * <p>
   * This <strong>does not prevent duplicate names</strong>.
   * </p>
   *
   * @return the object itself, to enable method chaining
   */
  public JsonObject add(String name, JsonValue value) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    if (value == null) {
      throw new NullPointerException("value is null");
    }
    // Updated before names.add because names.size() is the new member's position.
    index.add(name, names.size());
    names.add(name);
    values.add(value);
    return this;
  }

  /**
   * Returns the last value of the member with the specified name in this
   * object. If this object contains multiple members with the given name, this
   * method will return the last one.
   *
   * @param name the name of the member whose value is to be returned
   * @return the last value of the member with the specified name, or
   *         <code>null</code> if this object does not contain a member with
   *         that name
   */
  public JsonValue get(String name) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    // -1 means absent; null is returned only in that case.
    int index = indexOf(name);
    return index != -1 ? values.get(index) : null;
  }

  int indexOf(String name) {
    // The slot may be empty or may belong to another name with the same slot, so the name check
    // confirms the hit.
    int index = this.index.lookup(name);
    if (index != -1 && name.equals(names.get(index))) {
      return index;
    }
    // Searches from the end so that, among duplicates, the last one is found.
    return names.lastIndexOf(name);
  }

  /**
   * Returns a list of the names in this object in document order. The returned
   * list is backed by this object and will reflect subsequently added members.
   * Removing elements from the list is not supported.
   *
   * @return the names in this object
   */
  public List<String> names() {
    // Read-only view backed by names, so it shows members added later.
    return Collections.unmodifiableList(names);
  }

  /**
   * Adds or replaces a member with the specified name and the JSON
   * representation of the specified <code>double</code> value.
   * <p>
   * If this object does not contain a member with this name, a new member is
   * added at the end of the object. If this object contains multiple members
   * with this name, only the last one is changed.
   * </p>
   *
   * @return the object itself, to enable method chaining
   */
  public JsonObject put(String name, double value) {
    put(name, valueOf(value));
    return this;
  }

  /**
   * Adds or replaces a member with the specified name and the JSON
   * representation of the specified <code>int</code> value.
   * <p>
   * If this object does not contain a member with this name, a new member is
   * added at the end of the object. If this object contains multiple members
   * with this name, only the last one is changed.
   * </p>
   *
   * @return the object itself, to enable method chaining
   */
  public JsonObject put(String name, int value) {
    put(name, valueOf(value));
    return this;
  }

  /**
   * Adds or replaces a member with the specified name and the JSON
   * representation of the specified <code>long</code> value.
   * <p>
   * If this object does not contain a member with this name, a new member is
   * added at the end of the object. If this object contains multiple members
   * with this name, only the last one is changed.
   * </p>
   *
   * @return the object itself, to enable method chaining
   */
  public JsonObject put(String name, long value) {
    put(name, valueOf(value));
    return this;
  }

  /**
   * Adds or replaces a member with the specified name and the specified JSON
   * value.
   * <p>
   * If this object does not contain a member with this name, a new member is
   * added at the end of the object. If this object contains multiple members
   * with this name, only the last one is changed.
   * </p>
   *
   * @return the object itself, to enable method chaining
   */
  public JsonObject put(String name, JsonValue value) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    if (value == null) {
      throw new NullPointerException("value is null");
    }
    // Replaces only the last occurrence; earlier duplicates keep their values.
    int index = indexOf(name);
    if (index != -1) {
      values.set(index, value);
    } else {
      // Same order as add: the index is updated first, using the position before the append.
      this.index.add(name, names.size());
      names.add(name);
      values.add(value);
    }
    return this;
  }

  /**
   * Adds or replaces a member with the specified name and the JSON
   * representation of the specified <code>String</code> value.
   * <p>
   * If this object does not contain a member with this name, a new member is
   * added at the end of the object. If this object contains multiple members
   * with this name, only the last one is changed.
   * </p>
   *
   * @return the object itself, to enable method chaining
   */
  public JsonObject put(String name, String value) {
    put(name, valueOf(value));
    return this;
  }

  /**
   * Adds or replaces a member with the specified name and the JSON
   * representation of the specified <code>boolean</code> value.
   * <p>
   * If this object does not contain a member with this name, a new member is
   * added at the end of the object. If this object contains multiple members
   * with this name, only the last one is changed.
   * </p>
   *
   * @return the object itself, to enable method chaining
   */
  public JsonObject put(String name, boolean value) {
    put(name, valueOf(value));
    return this;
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
    JsonObject other = (JsonObject) object;
    // Order-sensitive, and duplicates count, so the same members in another order are unequal.
    return names.equals(other.names) && values.equals(other.values);
  }

  @Override
  public int hashCode() {
    // Built from both lists, consistent with equals.
    int result = 31 + names.hashCode();
    return 31 * result + values.hashCode();
  }

  /**
   * Returns an iterator over the members of this object in document order. The
   * returned iterator cannot be used to modify this object.
   *
   * @return an iterator over the members of this object
   */
  @Override
  public Iterator<JsonMember> iterator() {
    final Iterator<String> namesIterator = names.iterator();
    final Iterator<JsonValue> valuesIterator = values.iterator();
    return new Iterator<JsonMember>() {

      public JsonMember next() {
        String name = namesIterator.next();
        JsonValue value = valuesIterator.next();
        return new JsonMember(name, value);
      }

      public boolean hasNext() {
        // Checking names alone is enough because both lists have equal length.
        return namesIterator.hasNext();
      }

      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public boolean isObject() {
    return true;
  }

  /**
   * Returns this JSON value as <code>JsonObject</code>, in this case this
   * <code>this</code>.
   *
   * @return this object
   */
  @Override
  public JsonObject asObject() {
    return this;
  }

  /**
   * Represents a member of a JSON object, i.e. a pair of name and value.
   */
  public static class JsonMember {

    private final String name;
    private final JsonValue value;

    JsonMember(String name, JsonValue value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public JsonValue getValue() {
      return value;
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
      JsonMember other = (JsonMember) object;
      return name.equals(other.name) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
      int result = 31 + name.hashCode();
      return 31 * result + value.hashCode();
    }

  }

  /**
   * Small hash table of member positions. Each slot keeps position+1 of the last name added to it,
   * with 0 for empty, and serves only as a hint that indexOf verifies.
   */
  static class NameIndex {

    /**
     * The length must be a power of two so that hashCode & (length-1) always gives a valid slot.
     */
    private final byte[] table = new byte[32]; // must be a power of two

    public NameIndex() {
    }

    private int slot(Object name) {
      // Example: a hash of 37 gives slot 37 & 31 = 5. Negative hashes also land in 0..31.
      return name.hashCode() & table.length - 1;
    }

    void add(String name, int index) {
      int slot = slot(name);
      // Positions of 255 and above do not fit a byte with the +1 shift. The slot is cleared
      // instead, and lookups fall back to the scan.
      if (index < 0xff) {
        // increment by 1, 0 stands for empty
        table[slot] = (byte) (index + 1);
      } else {
        table[slot] = 0;
      }
    }

    /**
     * The result ranges from -1 to 254; & 0xff undoes the sign extension of the byte.
     */
    int lookup(Object name) {
      int slot = slot(name);
      // subtract 1, 0 stands for empty
      return (table[slot] & 0xff) - 1;
    }

  }
}
