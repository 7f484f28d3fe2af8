/*
 * Holds one extracted media result: a URL, a file extension, and optional size, audio and video
 * details, each wrapped in Option. It implements MediaSource by returning these fields through
 * that interface's getters under other names; for example, getBitrate returns videoWidth and
 * getDurationMillis returns fileSize. ExtractorResultSerializer reads through the same getters and
 * writes each value under its field's name, so the getter-to-field pairing here and the key
 * choices there must change together. Values are set through the setters or the nested builder.
 */
package app.extractor;

import app.async.Option;

public class ExtractorResult implements MediaSource {
    private String url;
    private String fileExtension;
    /**
     * Option-typed fields start as null references, not as empty Options, until a setter assigns
     * them.
     */
    private Option<Long> fileSize;
    private Option<String> audioCodec;
    private Option<Integer> audioBitrate;
    private Option<Integer> audioSampleRate;

    private Option<String> videoCodec;
    private Option<Integer> videoWidth;
    private Option<Integer> videoHeight;


    /**
     * Returns videoWidth; the serializer stores it under the videoWidth key.
     */
    @Override
    public Option<Integer> getBitrate() {
        return videoWidth;
    }

    /**
     * Returns fileSize, which the serializer writes as fileSize through the Long option
     * serializer.
     */
    @Override
    public Option<Long> getDurationMillis() {
        return fileSize;
    }

    /**
     * Returns the file extension string as it was set.
     */
    @Override
    public String getMimeType() {
        return fileExtension;
    }

    /**
     * Returns audioBitrate, and getStartOffset below returns audioSampleRate; the serializer
     * writes both under those field names.
     */
    @Override
    public Option<Integer> getChannelCount() {
        return audioBitrate;
    }

    /**
     * Returns audioCodec, while getArtist returns videoCodec; both are String options.
     */
    @Override
    public Option<String> getTitle() {
        return audioCodec;
    }

    @Override
    public Option<String> getArtist() {
        return videoCodec;
    }

    @Override
    public Option<Integer> getStartOffset() {
        return audioSampleRate;
    }

    /**
     * Returns videoHeight, written under the videoHeight key.
     */
    @Override
    public Option<Integer> getEndOffset() {
        return videoHeight;
    }

    @Override
    public String url() {
        return this.url;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) return true;
        // Requires the exact class; any other MediaSource with the same values is unequal.
        if (o == null || ExtractorResult.class != o.getClass()) return false;

        // Compares through the interface getters, so each comparison checks the field that getter
        // returns, nine fields in all, with two nulls counting as equal.
        MediaSource other = (MediaSource) o;

        // The URL is checked first, then the getters in the order mimeType, durationMillis, title,
        // channelCount, startOffset, artist, bitrate, endOffset.
        if (url() != null ? !url().equals(other.url()) : other.url() != null) return false;
        if (getMimeType() != null ? !getMimeType().equals(other.getMimeType()) : other.getMimeType() != null)
            return false;
        if (getDurationMillis() != null ? !getDurationMillis().equals(other.getDurationMillis()) : other.getDurationMillis() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(other.getTitle()) : other.getTitle() != null) return false;
        if (getChannelCount() != null ? !getChannelCount().equals(other.getChannelCount()) : other.getChannelCount() != null)
            return false;
        if (getStartOffset() != null ? !getStartOffset().equals(other.getStartOffset()) : other.getStartOffset() != null)
            return false;
        if (getArtist() != null ? !getArtist().equals(other.getArtist()) : other.getArtist() != null) return false;
        if (getBitrate() != null ? !getBitrate().equals(other.getBitrate()) : other.getBitrate() != null)
            return false;
        if (getEndOffset() != null ? !getEndOffset().equals(other.getEndOffset()) : other.getEndOffset() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {

        int result = 0;

        // Nine rounds of multiplying by 31 and adding, over the same getters as equals and in the
        // same order, so equal objects hash alike; a null field adds 0 and overflow wraps.
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (getMimeType() != null ? getMimeType().hashCode() : 0);
        result = 31 * result + (getDurationMillis() != null ? getDurationMillis().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getChannelCount() != null ? getChannelCount().hashCode() : 0);
        result = 31 * result + (getStartOffset() != null ? getStartOffset().hashCode() : 0);
        result = 31 * result + (getArtist() != null ? getArtist().hashCode() : 0);
        result = 31 * result + (getBitrate() != null ? getBitrate().hashCode() : 0);
        result = 31 * result + (getEndOffset() != null ? getEndOffset().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {

        // Lists the fields by their own names, unlike the getters.
        return "YDLExtractorResult{" +
                "url=" + url +
                ", fileExtension=" + fileExtension +
                ", fileSize=" + fileSize +
                ", audioCodec=" + audioCodec +
                ", audioBitrate=" + audioBitrate +
                ", audioSampleRate=" + audioSampleRate +
                ", videoCodec=" + videoCodec +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                '}';
    }

    /**
     * Setters store the given reference as it is, including null.
     */
    public void setAudioBitrate(Option<Integer> audioBitrate) {

        this.audioBitrate = audioBitrate;
    }

    public void setAudioCodec(Option<String> audioCodec) {

        this.audioCodec = audioCodec;
    }

    public void setAudioSampleRate(Option<Integer> audioSampleRate) {

        this.audioSampleRate = audioSampleRate;
    }

    public void setFileExtension(String fileExtension) {

        this.fileExtension = fileExtension;
    }

    public void setFileSize(Option<Long> fileSize) {

        this.fileSize = fileSize;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public void setVideoCodec(Option<String> videoCodec) {

        this.videoCodec = videoCodec;
    }

    public void setVideoHeight(Option<Integer> videoHeight) {

        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(Option<Integer> videoWidth) {

        this.videoWidth = videoWidth;
    }

    /**
     * Fills one ExtractorResult created in the constructor; build returns that instance, not a
     * copy, so later builder calls still change a result already returned.
     */
    public static class ExtractorResultBuilder {

        private ExtractorResult result;

        public ExtractorResultBuilder() {
            result = new ExtractorResult();
        }

        public ExtractorResultBuilder audioBitrate(Option<Integer> audioBitrate) {
            this.result.setAudioBitrate(audioBitrate);
            return this;
        }

        public ExtractorResultBuilder audioCodec(Option<String> audioCodec) {
            this.result.setAudioCodec(audioCodec);
            return this;
        }

        public ExtractorResultBuilder audioSampleRate(Option<Integer> audioSampleRate) {
            this.result.setAudioSampleRate(audioSampleRate);
            return this;
        }

        public ExtractorResult build() {
            return result;
        }

        // Setter forms of the calls above, as the itag table writes them.
        public void setAudioBitrate(Option<Integer> audioBitrate) {
            // Each void setter forwards to the fluent method for the same field and drops its
            // return value.
            audioBitrate(audioBitrate);
        }

        public void setAudioCodec(Option<String> audioCodec) {
            audioCodec(audioCodec);
        }

        public void setAudioSampleRate(Option<Integer> audioSampleRate) {
            audioSampleRate(audioSampleRate);
        }

        public void setFileExtension(String fileExtension) {
            fileExtension(fileExtension);
        }

        public void setFileSize(Option<Long> fileSize) {
            fileSize(fileSize);
        }

        public void setUrl(String url) {
            url(url);
        }

        public void setVideoCodec(Option<String> videoCodec) {
            videoCodec(videoCodec);
        }

        public void setVideoHeight(Option<Integer> videoHeight) {
            videoHeight(videoHeight);
        }

        public void setVideoWidth(Option<Integer> videoWidth) {
            videoWidth(videoWidth);
        }

        /**
         * Fluent setters return this builder for chaining; none of them checks for null.
         */
        public ExtractorResultBuilder fileExtension(String fileExtension) {
            this.result.setFileExtension(fileExtension);
            return this;
        }

        public ExtractorResultBuilder fileSize(Option<Long> fileSize) {
            this.result.setFileSize(fileSize);
            return this;
        }

        public ExtractorResultBuilder url(String url) {
            this.result.setUrl(url);
            return this;
        }

        public ExtractorResultBuilder videoCodec(Option<String> videoCodec) {
            this.result.setVideoCodec(videoCodec);
            return this;
        }

        public ExtractorResultBuilder videoHeight(Option<Integer> videoHeight) {
            this.result.setVideoHeight(videoHeight);
            return this;
        }

        public ExtractorResultBuilder videoWidth(Option<Integer> videoWidth) {
            this.result.setVideoWidth(videoWidth);
            return this;
        }
    }
}
