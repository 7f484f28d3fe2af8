package json;

/**
 * Index over the characters of a JsonText; JsonText builds it on first use.
 */
public class CharIndex {

  private final String text;

  public CharIndex(String text) {
    this.text = text;
  }

}
