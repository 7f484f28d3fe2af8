/*
 * Wraps a JSON source string and offers character slices over it. A CharSlice is a window of a
 * char array given by offset and length. It has two cached hashes: hash() for full content
 * equality and hashCode() as a cheap fingerprint. CharSliceBuffer reuses one slice object over
 * different buffers, resetting both caches each time it is repointed.
 */
package json;

public class JsonText {

  final private String text;
  private CharIndex index;

  public JsonText (String text) {
    this.text = text;
  }

  public CharIndex getIndex () {
    // The CharIndex is built lazily on the first request and then reused.
    if (index == null) {
      index = new CharIndex(text);
    }
    return index;
  }

  public CharSlice toSlice () {
    // Each call copies the text into a new char array.
    return new StringCharSlice(text);
  }

  @Override
  public String toString () {
    return text;
  }

  public static abstract class CharSlice {

    protected char[] chars;
    protected int offset;
    protected int length;

    protected int hashValue;
    protected int hashCache;

    public int hash () {
      int result = hashValue;
      // A stored 0 means "not yet computed", so content whose hash really is 0 is recomputed on
      // every call. The formula is 31 * h + c over the window; for "ab" that gives 97 * 31 + 98 =
      // 3105.
      if (result == 0) {
        int len = length;
        if (len == 0) {
          return 0;
        }
        int off = offset;
        int end = off + len;
        for (int i = off; i < end; i++) {
          result = 31 * result + (int) chars[i];
        }
        hashValue = result;
      }
      return hashValue;
    }

    @Override
    public boolean equals (Object obj) {
      if (this == obj) {
        return true;
      }
      CharSlice other = (CharSlice) obj;
      if (length != other.length) {
        return false;
      }
      // Comparing lengths and then full-content hashes rejects most mismatches before the
      // character-by-character loop.
      if (hash() != other.hash()) {
        return false;
      }
      int off1 = offset;
      int off2 = other.offset;
      int end = off1 + length;
      while (off1 < end) {
        if (chars[off1++] != other.chars[off2++]) {
          return false;
        }
      }
      return true;
    }

    @Override
    public int hashCode () {
      // Packs the length with the first, second and last characters instead of hashing every char.
      // For example, "ab" gives (2 << 24) | ('a' << 16) | ('b' << 8) | 'b'. Because chars are 16
      // bits wide, the ORed fields can overlap. A length-1 slice uses the same char three times,
      // and an empty slice gets 1 so that the 0 sentinel is not left in place.
      if (hashCache == 0) {
        if (length == 0) {
          hashCache = 1;
        } else {
          int off1 = offset;
          int off2 = length > 1 ? off1 + 1 : off1;
          int off3 = off1 + length - 1;
          hashCache = (length << 24) | (chars[off1] << 16) | (chars[off2] << 8) | chars[off3];
        }
      }
      return hashCache;
    }

  }

  public static class StringCharSlice extends CharSlice {

    public StringCharSlice(String string) {
      chars = string.toCharArray();
      // The offset keeps its default of 0, so the window spans the whole copied string.
      length = string.length();
    }
  }

  /**
   * CharSlice over an external char buffer that can be reset and reused.
   */
  public static class CharSliceBuffer extends CharSlice {
    public void reset(char[] slice, int inOffset, int inLength) {
      chars = slice;
      offset = inOffset;
      length = inLength;
      // Both caches must be cleared on every reset; otherwise hash values from the previous window
      // would be reused for the new chars and break equals and hashCode.
      hashCache = 0;
      hashValue = 0;
    }

    public void clear() {
      // Only the array reference is dropped; offset and length keep their old values until the
      // next reset.
      chars = null;
    }

    public JsonText toText() {
      // Copies the current window into a new String, so the JsonText stays valid after the buffer
      // is reset or cleared.
      String string = new String(chars, offset, length);
      return new JsonText(string);
    }
  }

}
