/*
 * Chooses one media source from a list of extractor results, with one method for audio and one for
 * video. bestAudioOnly returns the first m4a entry that has a title but no end offset, bitrate or
 * artist. bestVideo first picks a container, then keeps entries that have an end offset, artist
 * and duration but no title, and prefers an end offset of 480. The list is fixed when the object
 * is built, so each call filters the same results again.
 */
package app.playback.stream;

import com.dralanor.scratch.logging.Logger;

import app.async.ImmutableList;
import app.async.Option;
import app.extractor.MediaSource;

import java.util.Comparator;

public class ExtractorResultSelector {
  private final ImmutableList<MediaSource> results;
  /**
   * Stored only so toString can show it; neither selection method reads it.
   */
  private final Option<MediaSource> bestResult;

  /**
   * Both constructors store the results through ImmutableList.from, and the Iterable form passes
   * its input to the other one.
   */
  public ExtractorResultSelector(Iterable<MediaSource> results, Option<MediaSource> bestResult) {
    this(ImmutableList.from(results), bestResult);
  }

  public ExtractorResultSelector(ImmutableList<MediaSource> results,
                                 Option<MediaSource> bestResult) {
    this.results = ImmutableList.from(results);
    this.bestResult = bestResult;
  }

  /**
   * Decides the container for bestVideo: a single mp4 entry anywhere in the results rules out webm
   * for every video candidate.
   */
  private boolean hasMp4() {
    return results.any(new ImmutableList.AnyPredicate<MediaSource>() {
      @Override
      public boolean apply(MediaSource mediaSource) {
        return "mp4".equals(mediaSource.getMimeType());
      }
    });
  }

  /**
   * Returns the first match in list order, or an empty Option when no entry has all five
   * properties.
   */
  public Option<MediaSource> bestAudioOnly() {
    return results.filter(new ImmutableList.FilterPredicate<MediaSource>() {
      @Override
      public boolean apply(MediaSource mediaSource) {
        return "m4a".equals(mediaSource.getMimeType())
            && !mediaSource.getEndOffset().isPresent()
            && !mediaSource.getBitrate().isPresent()
            && !mediaSource.getArtist().isPresent()
            && mediaSource.getTitle().isPresent();
      }
    }).first();
  }

  public Option<MediaSource> bestVideo() {
    // If no mp4 entry exists the filter looks for webm, and it yields nothing when neither
    // container is present.
    final String container = hasMp4() ? "mp4" : "webm";

    ImmutableList<MediaSource> videos =
        results.filter(new ImmutableList.FilterPredicate<MediaSource>() {
          @Override
          public boolean apply(MediaSource mediaSource) {
            return container.equals(mediaSource.getMimeType())
                && mediaSource.getEndOffset().isPresent()
                && mediaSource.getArtist().isPresent()
                && !mediaSource.getTitle().isPresent()
                && mediaSource.getDurationMillis().isPresent();
          }
        });

    // An exact end offset of 480 wins over any bitrate ordering.
    Option<MediaSource> result = videos.findFirst(new ImmutableList.FindPredicate<MediaSource>() {
      @Override
      public boolean apply(MediaSource videoResult) {
        return videoResult.getEndOffset().contains(480);
      }
    });

    if (result.isPresent()) {
      Logger.verbose("YDLExtractorResults", "Returning 480 height video.");
      return result;
    } else {
      // The sort is ascending and treats a missing bitrate as 0. Bitrates 128, missing and 256
      // sort as missing, 128, 256, so first() returns the entry with no bitrate.
      videos =
          videos.sorted(new Comparator<MediaSource>() {
            @Override
            public int compare(MediaSource a, MediaSource b) {
              return a.getBitrate().orElse(0).compareTo(b.getBitrate().orElse(0));
            }
          });

      Logger.verbose("YDLExtractorResults", "Returning head video.");
      return videos.first();
    }
  }

  @Override
  public String toString() {
    return "ExtractorResults{"
        + "results=" + results
        + ", bestResult=" + bestResult
        + '}';
  }
}
