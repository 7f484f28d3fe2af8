/*
 * Holds issue categories as shared constants that each carry a text label, plus a subclass whose
 * label can be changed after creation. Callers get the choices from allIssues and turn the chosen
 * ones into their labels with toStringList, which keeps list order.
 */
package com.misalia.core.entity;

import java.util.ArrayList;
import java.util.List;

public class Issue {
    public static final Issue UNABLE_TO_SYNC = new Issue("unable to sync");
    public static final Issue MUSIC_OUT_OF_SYNC = new Issue("music out of sync");
    public static final Issue AUDIO_CUTS = new Issue("audio cuts");
    public static final Issue DISCONNECTIONS = new Issue("disconnections");
    public static final Issue OTHER = new Issue("other");

    public static Issue[] allIssues() {
        // Only OTHER is copied through mutate, so each call yields a fresh editable entry for it
        // while the other four remain the shared instances.
        return new Issue[]{UNABLE_TO_SYNC, MUSIC_OUT_OF_SYNC, AUDIO_CUTS, DISCONNECTIONS, OTHER.mutate()};
    }

    protected String issueText;

    public Issue(String text) {
        issueText = text;
    }

    public String getIssueText() {
        return issueText;
    }

    public static List<String> toStringList(List<Issue> issues) {
        List<String> result = new ArrayList<>();
        for (Issue i : issues) {
            result.add(i.getIssueText());
        }
        return result;
    }

    public MutableIssue mutate() {
        MutableIssue mutable = new MutableIssue();
        mutable.setIssueText(getIssueText());
        return mutable;
    }

    public static class MutableIssue extends Issue {
        public MutableIssue() {
            // Starts with an empty label; mutate sets the real text right after construction.
            super("");
        }

        public void setIssueText(String text) {
            issueText = text;
        }
    }
}
