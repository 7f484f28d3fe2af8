/*
 * Immutable color stored as one ARGB int, built from an int or parsed from a hex string and
 * printed back as "#AARRGGBB"; equality and hash both use just that int.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.logging.Logger;

import app.async.Option;

import java.io.Serializable;

public class Color implements Serializable {
  public static final Color TRANSPARENT = Color.fromInt(0x00000000);
  private final int intColor;

  static {
    Color.fromInt(0xFF000000);
  }

  private Color(int intColor) {
    this.intColor = intColor;
  }

  public static Color fromInt(int intColor) {
    return new Color(intColor);
  }

  public static Option<Color> fromString(String strColor) {
    // Only lengths 6 to 9 pass; length 8 matches no case below and is parsed as is, so "FFAABBCC"
    // already carries its alpha.
    if (strColor == null || strColor.isEmpty() || strColor.length() > 9 || strColor.length() < 6) {
      return Option.none();
    }

    switch (strColor.length()) {
      case 6: // "AABBCC", add opacity as FF
        strColor = "FF" + strColor;
        break;
      case 7: // "#AABBCC", remove symbol and add opacity as FF
        // substring(1, 7) drops the first character whatever it is, then FF alpha is prefixed:
        // "#AABBCC" becomes "FFAABBCC".
        strColor = "FF" + strColor.substring(1, 7);
        break;
      case 9: // "#AARRGGBB", remove symbol
        strColor = strColor.substring(1, 9);
        break;
      default:
        break;
    }

    try {
      // Parsed as long because eight hex digits can exceed int range; the cast keeps the low 32
      // bits, so "FF000000" gives 4278190080 and then -16777216, which is 0xFF000000. Non-hex text
      // is logged and gives none.
      final long longColor = Long.parseLong(strColor, 16);
      return Option.some(Color.fromInt((int) longColor));
    } catch (NumberFormatException nfe) {
      Logger.error("Color", "Unable to parse string to long: " + strColor, nfe);
      return Option.none();
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Color color = (Color) o;

    return intColor == color.intColor;
  }

  public String getArgb() {
    // %08X zero-pads to eight digits. 0x00AABBCC gives "#00AABBCC", and TRANSPARENT gives "#00000000".
    return String.format("#%08X", this.intColor);
  }

  public int getColor() {
    return intColor;
  }

  @Override
  public int hashCode() {
    return intColor;
  }

  @Override
  public String toString() {
    return "Color{" +
        "intColor=" + intColor +
        '}';
  }
}
