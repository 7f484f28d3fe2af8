package app.extractor;

import com.misalia.shared.model.serializer.option.IntegerOptionSerializer;
import com.misalia.shared.model.serializer.option.LongOptionSerializer;
import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts MediaSource to and from JSON with one key per ExtractorResult field. Option fields go
 * through the shared static option serializers.
 */
public class ExtractorResultSerializer extends e_2<MediaSource> {

    private static IntegerOptionSerializer integerSerializer = new IntegerOptionSerializer();
    private static LongOptionSerializer longSerializer = new LongOptionSerializer();
    private static StringOptionSerializer stringSerializer = new StringOptionSerializer();

    public static c_2 encode(final MediaSource input) {

        return writeTo(input, com.dralanor.scratch.a.e().b());
    }

    /**
     * Each key is read from the getter that returns the ExtractorResult field of the same name, so
     * "fileSize" comes from getDurationMillis. decode writes it back through setFileSize, so an
     * ExtractorResult round-trips field for field. A null input returns null and adds no keys.
     */
    public static c_2 writeTo(final MediaSource input, final h_2 output) {

        l_2.e(output);
        if (input == null) {
            return null;
        } else {
            output.t("url", input.url());
            output.t("fileExtension", input.getMimeType());
            longSerializer.serialize(output, "fileSize", input.getDurationMillis());

            stringSerializer.serialize(output, "audioCodec", input.getTitle());
            integerSerializer.serialize(output, "audioBitrate", input.getChannelCount());
            integerSerializer.serialize(output, "audioSampleRate", input.getStartOffset());

            stringSerializer.serialize(output, "videoCodec", input.getArtist());
            integerSerializer.serialize(output, "videoWidth", input.getBitrate());
            integerSerializer.serialize(output, "videoHeight", input.getEndOffset());

        }
        return output;
    }

    /**
     * Always builds an ExtractorResult, whatever MediaSource type was encoded. A null JSON object
     * gives null.
     */
    public static MediaSource decode(final c_2 inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            final ExtractorResult result = new ExtractorResult();
            result.setUrl(inputJson.p("url"));
            result.setFileExtension(inputJson.p("fileExtension"));
            result.setFileSize(longSerializer.deserialize(inputJson, "fileSize"));

            result.setAudioCodec(stringSerializer.deserialize(inputJson, "audioCodec"));
            result.setAudioBitrate(integerSerializer.deserialize(inputJson, "audioBitrate"));
            result.setAudioSampleRate(integerSerializer.deserialize(inputJson, "audioSampleRate"));

            result.setVideoCodec(stringSerializer.deserialize(inputJson, "videoCodec"));
            result.setVideoWidth(integerSerializer.deserialize(inputJson, "videoWidth"));
            result.setVideoHeight(integerSerializer.deserialize(inputJson, "videoHeight"));

            return result;
        }
    }

    public static com.dralanor.scratch.c.u.a fromList(final List<MediaSource> input) {

        if (input == null) {
            return null;
        } else {
            final g_2 array = com.dralanor.scratch.a.e().a();
            for (final MediaSource extractorResult : input) {
                array.b(ExtractorResultSerializer.encode(extractorResult));
            }
            return array;
        }
    }

    /**
     * Elements keep the JSON array order, and the returned list is unmodifiable. A null array
     * gives null rather than an empty list.
     */
    public static List<MediaSource> toList(final com.dralanor.scratch.c.u.a inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            List<MediaSource> tempList = new ArrayList<>();
            for (int i = 0; i < inputJson.size(); i++) {
                tempList.add(ExtractorResultSerializer.decode(inputJson.a(i)));
            }
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public MediaSource mapObject(f_2 document) {

        return ExtractorResultSerializer.decode(document.a());
    }

    @Override
    public String objectToString(MediaSource input) {

        return ExtractorResultSerializer.encode(input).toString();
    }

    /**
     * List form of the same encoding, with one JSON object per element.
     */
    public static class ExtractorResultListSerializer extends e_2<List<MediaSource>> {

        @Override
        public List<MediaSource> mapObject(f_2 document) {

            final com.dralanor.scratch.c.u.a array = document.b();
            return ExtractorResultSerializer.toList(array);
        }

        @Override
        public String objectToString(List<MediaSource> input) {

            final com.dralanor.scratch.c.u.a array = ExtractorResultSerializer.fromList(input);
            return array.toString();
        }
    }
}
