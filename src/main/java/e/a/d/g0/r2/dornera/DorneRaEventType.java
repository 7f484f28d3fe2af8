package e.a.d.g0.r2.dornera;

/**
 * Kinds of event item, each constant holding a value string equal to its own name; fromValue maps
 * such a string back to its constant.
 */
public enum DorneRaEventType {

    REQUEST("REQUEST"),
    REQUEST_REFERENCE("REQUEST_REFERENCE"),
    ACCEPT("ACCEPT"),
    REJECT("REJECT"),
    START("START"),
    JOIN("JOIN"),
    LEAVE("LEAVE"),
    UPDATE("UPDATE"),
    MEMBERS("MEMBERS"),
    SPEAKERS("SPEAKERS"),
    DETECTION("DETECTION"),
    PROGRESS("PROGRESS"),
    REQUEST_ABORTED("REQUEST_ABORTED"),
    SESSION_ABORTED("SESSION_ABORTED"),
    RESULTS("RESULTS"),
    UNSUPPORTED("UNSUPPORTED");
    private final String value;

     public String getValue() {
         return value;
     }

    private DorneRaEventType(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, so "join" falls through to UNSUPPORTED, and so does
     * null.
     */
    public static DorneRaEventType fromValue(String value) {
        for (DorneRaEventType code : DorneRaEventType.values()) {
            if (code.getValue().equals(value)) {
                return code;
            }
        }
        return UNSUPPORTED;
    }

}
