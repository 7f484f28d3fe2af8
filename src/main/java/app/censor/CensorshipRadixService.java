/*
 * Masks blocked words in text by matching against a radix tree built from the words supplied by a
 * WordsBlacklistProvider. init must run before censor: it subscribes to the provider's change
 * notifier and builds the first tree, and each later notification rebuilds the tree and swaps it
 * in whole. censor walks the lowercased input and, at each index, looks up the longest blocked key
 * that prefixes the rest. On a match, maskMatch applies the word-boundary rules encoded by leading
 * or trailing "*" and keeps the first two characters of a masked word.
 */
package app.censor;

import app.async.Unit;
import app.di.Container;
import app.music.loader.TextUtils;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;
import com.googlecode.concurrenttrees.radix.node.concrete.DefaultCharArrayNodeFactory;
import com.googlecode.concurrenttrees.radixinverted.ConcurrentInvertedRadixTree;

import java.util.Locale;
import java.util.Set;

public class CensorshipRadixService implements Censor {

  /**
   * Replaced as a whole by buildTree rather than edited in place, so a censor call that reads it
   * once sees one consistent word set.
   */
  private volatile ConcurrentInvertedRadixTree<String> tree;

  private final WordsBlacklistProvider wordsProvider;

  public CensorshipRadixService(Container container) {
    this.wordsProvider = container.getInstance(WordsBlacklistProvider.class);
  }

  /**
   * Keys are the lowercased words with wildcards removed, and each value is the raw entry, so its
   * "*" markers are still there when a match is masked.
   */
  private void buildTree(Set<String> input) {
    ConcurrentInvertedRadixTree<String> builtRadixTree = new ConcurrentInvertedRadixTree<String>(
        new DefaultCharArrayNodeFactory());
    for (String rawWord : input) {
      if (TextUtils.isNullOrEmpty(rawWord)) {
        continue;
      }
      // An entry made only of stars, such as "*" or "**", strips to an empty string and is
      // skipped.
      String word = stripWildcards(rawWord);
      if (!TextUtils.isNullOrEmpty(word)) {
        builtRadixTree.put(word.toLowerCase(), rawWord);
      }
    }
    // Published only after the whole tree is filled, so readers never see a half-built tree.
    tree = builtRadixTree;
  }

  /**
   * Decides whether the matched span of input is masked. A leading "*" needs only a boundary after
   * the word, a trailing "*" needs only one before it, both stars mask anywhere, and no star needs
   * boundaries on both sides. With entry "bad", "Bad day" becomes "Ba* day" but "badge" stays
   * unchanged.
   */
  private static String maskMatch(String match, int start, String input) {
    boolean matchEndsWildcard = match.startsWith("*");
    boolean matchStartsWildcard = match.endsWith("*");
    // The span length comes from the stripped entry, matching how far censor advances past the
    // match.
    int wordEndIndex = start + stripWildcards(match).length();

    // We are on a word boundary at the beginning/end of input or when the previous/next char is a separator.
    boolean startMatchesWordBoundary = start - 1 == -1 || isSeparator(input.charAt(start - 1));
    boolean endMatchesWordBoundary = wordEndIndex >= input.length() || isSeparator(input.charAt(wordEndIndex));

    // Cut from the original input rather than the lowercased copy, so unmasked text keeps its
    // case.
    String currentWord = input.substring(start, wordEndIndex);

    if (matchEndsWildcard && matchStartsWildcard) {
      return maskText(currentWord);
    } else if (matchEndsWildcard) {
      return endMatchesWordBoundary ? maskText(currentWord) : currentWord;
    } else if (matchStartsWildcard) {
      return startMatchesWordBoundary ? maskText(currentWord) : currentWord;
    } else {
      return (startMatchesWordBoundary && endMatchesWordBoundary) ? maskText(currentWord) : currentWord;
    }
  }

  /**
   * Keeps the first two characters and stars the rest, e.g. "hello" gives "he***". Words of one or
   * two characters are fully starred, e.g. "ab" gives "**".
   */
  private static String maskText(String word) {
    int wordLength = word.length();
    if (wordLength == 0) {
      return word;
    } else if (wordLength < 3) {
      return stars(wordLength);
    } else {
      return word.substring(0,2) + stars(wordLength - 2);
    }
  }

  private static String stars(int n) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < n; i++) {
      builder.append("*");
    }
    return builder.toString();
  }

  /**
   * Anything that is neither a letter nor a digit, including spaces and punctuation, counts as a
   * word boundary.
   */
  private static boolean isSeparator(char value) {
    return !Character.isDigit(value) && !Character.isLetter(value);
  }

  /**
   * Rebuilds the tree from the provider's current words each time the provider signals a change.
   */
  private void onWordsChanged(Observable.Subscription unused, Unit unused2) {
    buildTree(wordsProvider.getWords());
  }

  /**
   * Removes at most one leading and one trailing "*", so "**" becomes "" and "*a*" becomes "a".
   */
  private static String stripWildcards(String match) {
    if (match.startsWith("*")) {
      match = match.substring(1, match.length());
    }
    if (match.endsWith("*")) {
      match = match.substring(0, match.length() - 1);
    }
    return match;
  }

  @Override
  public String censor(String input) {
    if (TextUtils.isNullOrEmpty(input)) {
      return input;
    }
    // Read once into a local so that a rebuild during this call cannot switch trees halfway
    // through the input.
    final ConcurrentInvertedRadixTree<String> currentTree = this.tree;
    int length = input.length();
    String lowerCaseInput = input.toLowerCase();

    final StringBuilder stringBuilder = new StringBuilder();

    for (int i = 0; i < length; ) {
      // Looks up the value whose key is the longest prefix of the remaining lowercased text, so
      // the longest blocked word starting at i is chosen.
      String word = currentTree.getValueForLongestKeyPrefixing(lowerCaseInput.substring(i));
      if (TextUtils.isNullOrEmpty(word)) {
        stringBuilder.append(input.charAt(i));
        i++;
      } else {
        stringBuilder.append(maskMatch(word, i, input));
        int matchLength = stripWildcards(word).length();
        // Skips the whole matched span even when maskMatch left it unmasked, so no shorter entry
        // is tried inside it.
        i += matchLength;
      }
    }

    String output = stringBuilder.toString();

    if (input.equals(output)) {
      Logger.verbose("CensorshipInvertedRadixService", String.format(Locale.US, "Nothing to censor in: %s.", input));
    } else {
      Logger.verbose("CensorshipInvertedRadixService", String.format(Locale.US, "Censor completed from: %s, to: %s", input, output));
    }

    return output;
  }

  /**
   * Subscribes before the first build, so a change signalled while building still causes a
   * rebuild.
   */
  public void init() {
    wordsProvider.getChangeNotifier().subscribe((unused, unused2) -> onWordsChanged(unused, unused2));
    buildTree(wordsProvider.getWords());
  }

}
