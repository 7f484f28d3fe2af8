/*
 * Maps stream URLs to format descriptions using the numeric itag each URL carries. A static table
 * is filled once when the class loads. It pairs each known itag with a result that holds a
 * container extension, codecs, frame size and audio bitrate, and FormatBuilder replaces missing
 * values with empty options. buildStreams reads the itag from a URL's query parameter, or failing
 * that from an itag path segment, and looks it up in the table. It copies the matched entry into a
 * new result that also carries the URL, drops URLs whose itag is unreadable or unknown, and hands
 * the rest to an ExtractorResultSelector in input order.
 */
package app.playback.stream;

import app.async.Entry;
import app.async.Option;
import app.extractor.ExtractorResult;
import app.extractor.MediaSource;
import app.music.loader.EndpointUrls;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members and no instance state; buildStreams is the sole public method, and the
 * table, the itag parsers and FormatBuilder all serve it.
 */
public class ItagFormats {

    /**
     * List of formats, along with the corresponding itag value.
     */
    private static final Map<Integer, MediaSource> formats = new HashMap<>();

    static {
        // Typed as the base builder but always assigned a FormatBuilder, so each format.build()
        // call runs the overriding build that replaces null fields with empty options before the
        // entry is stored.
        ExtractorResult.ExtractorResultBuilder format;

        // Video and audio
        format = new FormatBuilder();
        // Each block follows the same steps: a new builder, the known settings, then a put under
        // its itag. Starting each entry from a new builder keeps the previous entry's settings out
        // of this one; entry 6, for example, sets its own width 450 and height 270 rather than
        // keeping 400 and 240 from entry 5.
        format.setFileExtension("flv");
        format.setVideoWidth(Option.some(400));
        format.setVideoHeight(Option.some(240));
        format.setAudioCodec(Option.some("mp3"));
        format.setAudioBitrate(Option.some(64));
        format.setVideoCodec(Option.some("h263"));
        // build() returns an ExtractorResult, yet the map holds MediaSource values, so
        // ExtractorResult is a MediaSource subtype; buildFormat later reads each entry back
        // through MediaSource getters.
        formats.put(5, format.build());
        format = new FormatBuilder();
        format.setFileExtension("flv");
        format.setVideoWidth(Option.some(450));
        format.setVideoHeight(Option.some(270));
        format.setAudioCodec(Option.some("mp3"));
        format.setAudioBitrate(Option.some(64));
        format.setVideoCodec(Option.some("h263"));
        formats.put(6, format.build());
        // Entry 13 sets no width, height or audio bitrate, so those are left for
        // FormatBuilder.build to fill with empty options.
        format = new FormatBuilder();
        format.setFileExtension("3gp");
        format.setAudioCodec(Option.some("aac"));
        format.setVideoCodec(Option.some("mp4v"));
        formats.put(13, format.build());
        format = new FormatBuilder();
        format.setFileExtension("3gp");
        format.setVideoWidth(Option.some(176));
        format.setVideoHeight(Option.some(144));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(24));
        format.setVideoCodec(Option.some("mp4v"));
        formats.put(17, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoWidth(Option.some(640));
        format.setVideoHeight(Option.some(360));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(96));
        format.setVideoCodec(Option.some("h264"));
        formats.put(18, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoWidth(Option.some(1280));
        format.setVideoHeight(Option.some(720));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("h264"));
        formats.put(22, format.build());
        format = new FormatBuilder();
        format.setFileExtension("flv");
        format.setVideoWidth(Option.some(640));
        format.setVideoHeight(Option.some(360));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(34, format.build());
        format = new FormatBuilder();
        format.setFileExtension("flv");
        format.setVideoWidth(Option.some(854));
        format.setVideoHeight(Option.some(480));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(35, format.build());
        // Entry 36 sets a width of 320 but no height, the reverse of entries such as 82 further
        // down, which set only a height.
        format = new FormatBuilder();
        format.setFileExtension("3gp");
        format.setVideoWidth(Option.some(320));
        format.setAudioCodec(Option.some("aac"));
        format.setVideoCodec(Option.some("mp4v"));
        formats.put(36, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoWidth(Option.some(1920));
        format.setVideoHeight(Option.some(1080));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("h264"));
        formats.put(37, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoWidth(Option.some(4096));
        format.setVideoHeight(Option.some(3072));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("h264"));
        formats.put(38, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoWidth(Option.some(640));
        format.setVideoHeight(Option.some(360));
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(43, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoWidth(Option.some(854));
        format.setVideoHeight(Option.some(480));
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(44, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoWidth(Option.some(1280));
        format.setVideoHeight(Option.some(720));
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(45, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoWidth(Option.some(1920));
        format.setVideoHeight(Option.some(1080));
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(46, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoWidth(Option.some(854));
        format.setVideoHeight(Option.some(480));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(59, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoWidth(Option.some(854));
        format.setVideoHeight(Option.some(480));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(78, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(360));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(82, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(480));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(83, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(72));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("h264"));
        formats.put(84, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(108));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("h264"));
        formats.put(85, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(36));
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(100, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(48));
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(101, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(72));
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(192));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(102, format.build());

        // Video entries from here on set a height but no width; this group still names an audio
        // codec and bitrate, unlike the group starting at itag 133.
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(144));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(48));
        format.setVideoCodec(Option.some("h264"));
        formats.put(91, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(240));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(48));
        format.setVideoCodec(Option.some("h264"));
        formats.put(92, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(360));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(93, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(480));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        format.setVideoCodec(Option.some("h264"));
        formats.put(94, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(720));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(256));
        format.setVideoCodec(Option.some("h264"));
        formats.put(95, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(1080));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(256));
        format.setVideoCodec(Option.some("h264"));
        formats.put(96, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(240));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(48));
        format.setVideoCodec(Option.some("h264"));
        formats.put(132, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(72));
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(24));
        format.setVideoCodec(Option.some("h264"));
        formats.put(151, format.build());
        // Entries from itag 133 through 266 name no audio codec or bitrate, so those fields are
        // left to FormatBuilder.
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(240));
        format.setVideoCodec(Option.some("h264"));
        formats.put(133, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(360));
        format.setVideoCodec(Option.some("h264"));
        formats.put(134, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(480));
        format.setVideoCodec(Option.some("h264"));
        formats.put(135, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(720));
        format.setVideoCodec(Option.some("h264"));
        formats.put(136, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(1080));
        format.setVideoCodec(Option.some("h264"));
        formats.put(137, format.build());
        // Entry 138 sets only the extension and video codec; with no height given, its height is
        // also left to FormatBuilder.
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoCodec(Option.some("h264"));
        formats.put(138, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(144));
        format.setVideoCodec(Option.some("h264"));
        formats.put(160, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(480));
        format.setVideoCodec(Option.some("h264"));
        formats.put(212, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(1440));
        format.setVideoCodec(Option.some("h264"));
        formats.put(264, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(720));
        format.setVideoCodec(Option.some("h264"));
        formats.put(298, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(1080));
        format.setVideoCodec(Option.some("h264"));
        formats.put(299, format.build());
        format = new FormatBuilder();
        format.setFileExtension("mp4");
        format.setVideoHeight(Option.some(2160));
        format.setVideoCodec(Option.some("h264"));
        formats.put(266, format.build());

        // Audio only
        format = new FormatBuilder();
        // Audio-only entries set no video fields, so width, height and video codec are left to
        // FormatBuilder.
        format.setFileExtension("m4a");
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(48));
        formats.put(139, format.build());
        format = new FormatBuilder();
        format.setFileExtension("m4a");
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(128));
        formats.put(140, format.build());
        format = new FormatBuilder();
        format.setFileExtension("m4a");
        format.setAudioCodec(Option.some("aac"));
        format.setAudioBitrate(Option.some(256));
        formats.put(141, format.build());
        // Entries 256 and 258 name a codec but no bitrate, so their bitrate is left empty as well;
        // 325 and 328 below do the same with other codecs.
        format = new FormatBuilder();
        format.setFileExtension("m4a");
        format.setAudioCodec(Option.some("aac"));
        formats.put(256, format.build());
        format = new FormatBuilder();
        format.setFileExtension("m4a");
        format.setAudioCodec(Option.some("aac"));
        formats.put(258, format.build());
        format = new FormatBuilder();
        format.setFileExtension("m4a");
        format.setAudioCodec(Option.some("dtse"));
        formats.put(325, format.build());
        format = new FormatBuilder();
        format.setFileExtension("m4a");
        format.setAudioCodec(Option.some("ec-3"));
        formats.put(328, format.build());

        // WebM video only
        format = new FormatBuilder();
        // These VP8 entries set both height and width, while the VP9 entries from itag 278 set a
        // height only; 218 and 219 repeat the values of 168.
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(360));
        format.setVideoWidth(Option.some(640));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(167, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(480));
        format.setVideoWidth(Option.some(854));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(168, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(720));
        format.setVideoWidth(Option.some(1280));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(169, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(1080));
        format.setVideoWidth(Option.some(1920));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(170, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(480));
        format.setVideoWidth(Option.some(854));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(218, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(480));
        format.setVideoWidth(Option.some(854));
        format.setVideoCodec(Option.some("vp8"));
        formats.put(219, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(144));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(278, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(240));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(242, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(360));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(243, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(480));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(244, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(480));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(245, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(480));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(246, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(720));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(247, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(1080));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(248, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(1440));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(271, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(2160));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(272, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(720));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(302, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(1080));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(303, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(1440));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(308, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(2160));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(313, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setVideoHeight(Option.some(2160));
        format.setVideoCodec(Option.some("vp9"));
        formats.put(315, format.build());

        // WebM audio only
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(128));
        formats.put(171, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setAudioCodec(Option.some("vorbis"));
        format.setAudioBitrate(Option.some(256));
        formats.put(172, format.build());

        // WebM audio with opus inside
        format = new FormatBuilder();
        // Opus entries 249, 250 and 251 differ only in bitrate, 50, 70 and 160, and like the other
        // audio-only entries leave every video field to FormatBuilder.
        format.setFileExtension("webm");
        format.setAudioCodec(Option.some("opus"));
        format.setAudioBitrate(Option.some(50));
        formats.put(249, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setAudioCodec(Option.some("opus"));
        format.setAudioBitrate(Option.some(70));
        formats.put(250, format.build());
        format = new FormatBuilder();
        format.setFileExtension("webm");
        format.setAudioCodec(Option.some("opus"));
        format.setAudioBitrate(Option.some(160));
        formats.put(251, format.build());
    }

    /**
     * Copies a table entry into a new result through a plain builder and attaches the stream URL.
     * Each getter here feeds the same setter that FormatBuilder.build pairs it with, for example
     * getChannelCount to setAudioBitrate and getBitrate to setVideoWidth, so the copy keeps the
     * pairing the table was built with. Because a new object is built, the URL is never written
     * onto the shared table entry, and one itag found in several URLs yields separate results.
     */
    private static ExtractorResult buildFormat(MediaSource item, String url) {
        ExtractorResult.ExtractorResultBuilder result = new ExtractorResult.ExtractorResultBuilder();
        result.setVideoWidth(item.getBitrate());
        result.setVideoHeight(item.getEndOffset());
        result.setVideoCodec(item.getArtist());
        result.setAudioSampleRate(item.getStartOffset());
        result.setAudioBitrate(item.getChannelCount());
        result.setAudioCodec(item.getTitle());
        result.setFileSize(item.getDurationMillis());
        result.setFileExtension(item.getMimeType());
        // The URL is the only value not taken from the table entry; it is the same URL the itag
        // was read from.
        result.setUrl(url);
        return result.build();
    }

    /**
     * Turns a list of URLs into a selector over the formats they point to. Output order follows
     * input order. A URL is dropped when no itag can be read from it or when its itag is not a key
     * in the table. An empty input list, or one where every URL is dropped, gives a selector over
     * an empty list. Two URLs with the same itag give two separate entries.
     */
    public static ExtractorResultSelector buildStreams(List<String> urls) {
        List<MediaSource> mediaSources = new ArrayList<>();

        for (String url : urls) {
            int itag = findItag(url);
            // -1 is the not-found value shared by the itag parsers, so such URLs skip the lookup
            // entirely.
            if (itag != -1) {
                MediaSource format = formats.get(itag);
                // get returns null for an itag the table does not hold, for example 999 or a
                // negative number, and such URLs are dropped without any report.
                if (format != null) {
                    mediaSources.add(buildFormat(format, url));
                }
            }
        }

        return new ExtractorResultSelector(mediaSources, Option.none());
    }

    private static int findItagParam(String url) {
        try {
            // Takes the first query parameter whose key equals itag, compared case-sensitively,
            // and parses its value with Integer.valueOf. A query such as itag=140&mime=audio gives
            // 140, and a leading sign is accepted, so +18 gives 18. The result is -1 when there is
            // no such parameter or when that first match has no value; a later itag parameter is
            // never consulted once the first has matched.
            return EndpointUrls.parseQueryParams(url)
                    .findFirst(e -> e.getKey().equals("itag"))
                    .flatMap(Entry::getOptionalValue)
                    .map(Integer::valueOf)
                    .orElse(-1);
        } catch (MalformedURLException | NumberFormatException e) {
            // Both a URL the parser rejects and a value Integer.valueOf cannot read, such as abc
            // or digits beyond int range, end up here. Mapping them to -1 lets findItag go on to
            // the path form instead of failing the whole list.
            return -1;
        }
    }

    /**
     * Tries the query parameter first and the path second. When a URL has both, the query value
     * wins even if the path names another itag. The path is consulted only on -1, which includes a
     * query value of -1 itself.
     */
    private static int findItag(String url) {
        int param = findItagParam(url);
        if (param != -1) {
            return param;
        } else {
            return parseItagPath(url);
        }
    }

    /**
     * Looks for an itag path segment followed by a segment of decimal digits and returns that
     * number, so a URL containing /itag/22/ gives 22. The whole string is split on slashes, query
     * included, so a segment like 22?x=1 fails the digit check. When the segment after itag is not
     * all digits, the search moves on to later itag segments, and -1 comes back if none qualifies.
     */
    private static int parseItagPath(String url) {
        String[] split = url.split("/");
        // Stopping one short of the end keeps split[i + 1] in range; an itag segment at the very
        // end has nothing after it and is passed over.
        for (int i = 0; i < split.length - 1; i++) {
            String r = split[i];
            if (r.equals("itag")) {
                String itag = split[i + 1];
                // Accepts only ASCII digits, at least one; signs, spaces and the empty segment
                // left by a double slash all fail. The check does not bound length, so digits
                // beyond int range reach parseInt, which then throws NumberFormatException out of
                // this method.
                if (itag.matches("^[0-9]+$")) {
                    return Integer.parseInt(itag);
                }
            }
        }
        // No itag segment had a numeric successor, and -1 makes buildStreams drop the URL.
        return -1;
    }

    // Fills every field left unset with an empty option
    private static class FormatBuilder extends ExtractorResult.ExtractorResultBuilder {

        /**
         * Builds with the parent builder, then checks seven getters on the result. For each getter
         * that returns null, it calls the setter paired with that getter to store Option.none().
         * Values the table entry set are left as they are, and the file extension is not checked
         * here. For itag 139, which sets only extension, audio codec and bitrate, the checks tied
         * to setVideoWidth, setVideoHeight, setVideoCodec, setAudioSampleRate and setFileSize are
         * the ones that can find null.
         */
        @Override
        public ExtractorResult build() {
            ExtractorResult result = super.build();
            // Each check reads through one getter and writes through a differently named setter.
            // These pairs match those in buildFormat, and changing one side without the other
            // breaks that match.
            if (result.getChannelCount() == null) {
                result.setAudioBitrate(Option.none());
            }
            if (result.getDurationMillis() == null) {
                result.setFileSize(Option.none());
            }
            if (result.getTitle() == null) {
                result.setAudioCodec(Option.none());
            }
            if (result.getStartOffset() == null) {
                result.setAudioSampleRate(Option.none());
            }
            if (result.getArtist() == null) {
                result.setVideoCodec(Option.none());
            }
            if (result.getBitrate() == null) {
                result.setVideoWidth(Option.none());
            }
            // Height is the only field whose getter (getEndOffset) and setter name the same field,
            // which is why a null height is replaced by an empty option through setVideoHeight.
            if (result.getEndOffset() == null) {
                result.setVideoHeight(Option.none());
            }
            // Hands back the same object super.build() returned, patched in place, not a new copy.
            return result;
        }
    }
}
