package app.censor;

import app.async.Unit;
import com.dralanor.scratch.listeners.h_2;

import java.util.Set;

/**
 * Source of blacklist entries, plus a notifier fired when they change.
 */
public interface WordsBlacklistProvider {

  h_2<Unit> getChangeNotifier();

  Set<String> getWords();

}
