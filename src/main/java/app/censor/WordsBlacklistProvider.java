/*
 * Source of blocked words plus a notifier that fires when they change.
 */
package app.censor;

import app.async.Unit;
import com.dralanor.scratch.listeners.Observable;

import java.util.Set;

public interface WordsBlacklistProvider {

  Observable<Unit> getChangeNotifier();

  Set<String> getWords();

}
