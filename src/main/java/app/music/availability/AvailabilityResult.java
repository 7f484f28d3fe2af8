/*
 * Immutable verdict of an availability check: a yes/no flag plus an optional restriction reason.
 * Plain allowed and denied results are shared instances with no reason. The factories that attach
 * a reason are package-private, so outside code can read reasons but only availability classes can
 * set them.
 */
package app.music.availability;

import app.async.Option;

import java.util.Objects;

public class AvailabilityResult {
    private final boolean allowedFlag;

    public Option<MusicAvailabilityPolicy.RestrictionReason> getReasons() {
        return reasons;
    }

    private final Option<MusicAvailabilityPolicy.RestrictionReason> reasons;

    /**
     * Shared instance with no reason. By equals it differs from allowedBecause(x), because reasons
     * are compared too.
     */
    private static final AvailabilityResult ALLOWED = new AvailabilityResult(true);

    private AvailabilityResult(boolean allowedFlag) {
        this(allowedFlag, Option.none());
    }

    public static AvailabilityResult allowed() {
        return ALLOWED;
    }

    /**
     * Allowed but still carrying a reason. DeezerAvailability returns this for a guest who can
     * stream over the local network.
     */
    static AvailabilityResult allowedBecause(MusicAvailabilityPolicy.RestrictionReason reason) {
        return new AvailabilityResult(true, Option.some(reason));
    }

    private static final AvailabilityResult DENIED = new AvailabilityResult(false);

    public static AvailabilityResult denied() {
        return DENIED;
    }

    static AvailabilityResult deniedBecause(MusicAvailabilityPolicy.RestrictionReason reason) {
        return new AvailabilityResult(false, Option.some(reason));
    }

    public boolean isAllowed() {
        return allowedFlag;
    }

    /**
     * Two results match only when both the flag and the Option of reasons are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || (AvailabilityResult.class != object.getClass()))
            return false;

        AvailabilityResult other = (AvailabilityResult) object;

        if (this.allowedFlag != other.allowedFlag)
            return false;

        if (!Objects.equals(this.reasons, other.reasons)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.allowedFlag, this.reasons);
    }

    AvailabilityResult(boolean allowed, Option<MusicAvailabilityPolicy.RestrictionReason> reasons) {
        this.allowedFlag = allowed;
        this.reasons = reasons;
    }
}
