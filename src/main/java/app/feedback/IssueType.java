/*
 * Defines the feedback issue categories as shared constants, each holding display text, plus a
 * CustomIssue subclass whose text can be changed after it is built.
 */
package app.feedback;

public class IssueType {
    public static final IssueType UNABLE_TO_SYNC = new IssueType("unable to sync");
    public static final IssueType MUSIC_OUT_OF_SYNC= new IssueType("music out of sync");
    public static final IssueType AUDIO_CUTS = new IssueType("audio cuts");
    public static final IssueType DISCONNECTIONS= new IssueType("disconnections");
    public static final IssueType OTHER= new IssueType("other");

    protected String text;

    public IssueType(String name) {
        this.text = name;
    }

    /**
     * Builds a new array on every call; the last entry is a fresh CustomIssue copied from OTHER,
     * so it reads "other" but is not the OTHER constant itself and can be relabelled.
     */
    public static IssueType[] values() {
        return new IssueType[]{UNABLE_TO_SYNC,MUSIC_OUT_OF_SYNC, AUDIO_CUTS, DISCONNECTIONS, OTHER.asCustom()};
    }

    public String getText() {
        return text;
    }

    /**
     * Copies only the text, so setting text on the copy leaves this instance unchanged.
     */
    public CustomIssue asCustom() {
        CustomIssue customIssue = new CustomIssue();
        customIssue.setText(getText());
        return customIssue;
    }


    public static class CustomIssue extends IssueType {
        public CustomIssue() {
            super("");
        }

        public void setText(String name) {
            this.text = name;
        }
    }
}
