/*
 * Replaces :name: codes in text with emoji read from a CSV asset. A code is dropped when it is
 * unknown or when the device font cannot draw its emoji. The constructor reads every asset line
 * through the inner reader, decodes the escapes in the second column and stores each pair in a
 * map. That map is static, so all instances share it. transform and getReplacedString then scan
 * text for codes and check each mapped emoji with EmojiGlyphChecker before substituting it.
 */
package com.misalia.android.common.helpers;

import android.content.Context;

import app.storage.DataReader;
import app.music.loader.TextUtils;

import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.dralanor.scratch.logging.Logger;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextReplacer implements ButtonWithImage.EmojiProvider {

	/**
	 * Static and refilled by each constructor; a later CSV line with the same code overwrites an
	 * earlier one.
	 */
	private static final Map<String, String> emojiCodes = new HashMap<>();
	/**
	 * Group 0 keeps both colons, matching the key form stored from the CSV. In "hi :smile: x" it
	 * matches ":smile:".
	 */
	private static final Pattern emojiPattern = Pattern.compile(":([^\\s:]*):");
	private static final Pattern unicodePattern
			= Pattern.compile("\\\\(u+(\\p{XDigit}{4}))");
	private final Context context;
	private final EmojiGlyphChecker glyphChecker;

	private class EmojiCodesReader implements DataReader {
		private static final String LOG_TAG = "EmojiHelper";
		private final String CSV_FILE = "emoji_codes.csv";
		private BufferedReader reader;

		/**
		 * The reader is nulled in finally, so later readLine calls return null even when close
		 * fails.
		 */
		private void closeReader() {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					Logger.error(LOG_TAG, String.format("Got an exception when trying to close `%s`.",
							CSV_FILE), ioe);
				} finally {
					reader = null;
				}
			}
		}

		@Override
		public boolean open() {
			closeReader();
			try {
				reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CSV_FILE), "UTF-8"));
				return true;
			} catch (IOException e) {
				Logger.error(LOG_TAG, String.format("Unable to open the bluetooth csv file `%s`.", CSV_FILE), e);
				// On failure the reader stays null, so readLine returns null at once and nothing
				// is loaded.
				return false;
			}
		}

		@Override
		public String readLine() {
			if (reader == null) {
				return null;
			}

			String result = null;
			try {
				result = reader.readLine();
			} catch (IOException e) {
				Logger.error(LOG_TAG, String.format("Got an exception when trying to read line `%s`.", CSV_FILE), e);
			}

			// End of stream and read errors both leave null, which closes the reader and ends the
			// loading loop.
			if (result == null) {
				closeReader();
			}

			return result;
		}
	}

	public EmojiTextReplacer(Context context) {
		glyphChecker = new EmojiGlyphChecker();
		// The context must be set before loadEmojiCodes, whose reader opens the asset through it.
		this.context = context;
		loadEmojiCodes();
	}

	private String decodeUnicodeEscapes(CharSequence stringWithEscapes) {
		final Matcher matcher = unicodePattern.matcher(stringWithEscapes);
		StringBuffer decoded = new StringBuffer();
		while (matcher.find()) {
			final String hexValue = matcher.group();
			final String firstCodepoint = hexValue.substring(2, hexValue.length());
			final int unicodeEscapeCodepoint = Integer.parseInt(firstCodepoint, 16);
			// The char cast yields one UTF-16 unit, so a character above U+FFFF needs two escapes
			// in a row. quoteReplacement stops "$" or "\" in the result being read as group
			// references.
			matcher.appendReplacement(decoded, Matcher.quoteReplacement(String.valueOf((char) unicodeEscapeCodepoint)));
		}
		matcher.appendTail(decoded);
		return decoded.toString();
	}

	private String replaceEmojiCodes(String input) {
		final Matcher matcher = emojiPattern.matcher(input);
		// The matcher scans the original text while input is rebuilt. replace removes or
		// substitutes every copy of a code, so a later match of the same code changes nothing.
		while (matcher.find()) {
			String code = matcher.group(0);
			String replacedString = emojiCodes.get(code);
			if (replacedString != null) {
				if (glyphChecker.isRenderable(replacedString)) {
					input = input.replace(code, replacedString);
				} else {
					input = removeCode(input, code);
				}
			} else {
				input = removeCode(input, code);
			}
		}
		return input;
	}

	private void loadEmojiCodes() {
		final EmojiCodesReader reader = new EmojiCodesReader();
		reader.open();

		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			// Column 0 is the code with its colons and column 1 the escaped emoji; any further
			// columns are ignored.
			final String[] emojiCodesPair = line.split(",");
			final String decodedUnicode = decodeUnicodeEscapes(emojiCodesPair[1]);
			emojiCodes.put(emojiCodesPair[0], decodedUnicode);
		}
	}

	private String removeCode(String input, String code) {
		return input.replace(code, "");
	}

	@Override
	public String transform(String text) {
		// Null and empty text come back unchanged.
		if (TextUtils.isNullOrEmpty(text)) {
			return text;
		}

		return replaceEmojiCodes(text);
	}

	public String getReplacedString(int stringId) {
		return replaceEmojiCodes(context.getString(stringId));
	}
}
