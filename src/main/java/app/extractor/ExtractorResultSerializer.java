/*
 * Converts MediaSource values to and from JSON objects, and lists of them to and from arrays,
 * decoding into ExtractorResult. url and fileExtension are plain strings, and the seven optional
 * values go through three shared option serializers chosen by value type. Each JSON key carries
 * the name of the field that ExtractorResult returns from the getter read here, so encode followed
 * by decode restores every field. Static methods do the mapping, and the AbstractBodyMapper
 * overrides wrap them.
 */
package app.extractor;

import com.misalia.shared.model.serializer.option.IntegerOptionSerializer;
import com.misalia.shared.model.serializer.option.LongOptionSerializer;
import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExtractorResultSerializer extends AbstractBodyMapper<MediaSource> {

    /**
     * Static and created once, so every encode and decode call reuses the same three serializer
     * instances.
     */
    private static IntegerOptionSerializer integerSerializer = new IntegerOptionSerializer();
    private static LongOptionSerializer longSerializer = new LongOptionSerializer();
    private static StringOptionSerializer stringSerializer = new StringOptionSerializer();

    public static JsonObject encode(final MediaSource input) {

        return writeTo(input, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject writeTo(final MediaSource input, final MutableJsonObject output) {

        Validate.notNull(output);
        if (input == null) {
            return null;
        } else {
            output.setString("url", input.url());
            // getMimeType supplies the fileExtension key, matching the field that ExtractorResult
            // returns from it.
            output.setString("fileExtension", input.getMimeType());
            // fileSize comes from getDurationMillis and uses the Long serializer, the only
            // Long-typed option.
            longSerializer.serialize(output, "fileSize", input.getDurationMillis());

            // Audio block: getTitle, getChannelCount and getStartOffset supply audioCodec,
            // audioBitrate and audioSampleRate.
            stringSerializer.serialize(output, "audioCodec", input.getTitle());
            integerSerializer.serialize(output, "audioBitrate", input.getChannelCount());
            integerSerializer.serialize(output, "audioSampleRate", input.getStartOffset());

            // Video block: getArtist, getBitrate and getEndOffset supply videoCodec, videoWidth
            // and videoHeight.
            stringSerializer.serialize(output, "videoCodec", input.getArtist());
            integerSerializer.serialize(output, "videoWidth", input.getBitrate());
            integerSerializer.serialize(output, "videoHeight", input.getEndOffset());

        }
        return output;
    }

    public static MediaSource decode(final JsonObject inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            // Each key is read back with the serializer that wrote it and stored through the
            // setter of the same name, the reverse of writeTo.
            final ExtractorResult result = new ExtractorResult();
            result.setUrl(inputJson.getString("url"));
            result.setFileExtension(inputJson.getString("fileExtension"));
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

    public static com.dralanor.scratch.json.JsonArray fromList(final List<MediaSource> input) {

        if (input == null) {
            return null;
        } else {
            // Elements are encoded one by one into a create2 array, in list order.
            final MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
            for (final MediaSource extractorResult : input) {
                array.addObject(ExtractorResultSerializer.encode(extractorResult));
            }
            return array;
        }
    }

    public static List<MediaSource> toList(final com.dralanor.scratch.json.JsonArray inputJson) {

        if (inputJson == null) {
            return null;
        } else {
            List<MediaSource> tempList = new ArrayList<>();
            for (int i = 0; i < inputJson.size(); i++) {
                tempList.add(ExtractorResultSerializer.decode(inputJson.getObject(i)));
            }
            // Unmodifiable view of the decoded sources; a null array in gives null out.
            return Collections.unmodifiableList(tempList);
        }
    }

    @Override
    public MediaSource mapObject(JsonDocument document) {

        return ExtractorResultSerializer.decode(document.getObject());
    }

    @Override
    public String objectToString(MediaSource input) {

        // Input must be non-null, because encode returns null for null and toString on that
        // throws.
        return ExtractorResultSerializer.encode(input).toString();
    }

    public static class ExtractorResultListSerializer extends AbstractBodyMapper<List<MediaSource>> {

        @Override
        public List<MediaSource> mapObject(JsonDocument document) {

            final com.dralanor.scratch.json.JsonArray array = document.getArray();
            return ExtractorResultSerializer.toList(array);
        }

        @Override
        public String objectToString(List<MediaSource> input) {

            final com.dralanor.scratch.json.JsonArray array = ExtractorResultSerializer.fromList(input);
            // A null list yields a null array from fromList and throws here.
            return array.toString();
        }
    }
}
