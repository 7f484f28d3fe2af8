/*
 * Dialog kinds a rating experiment can select; its annotated default is NONE.
 */
package com.misalia.shared.model.configuration.experiments.rating;

public enum RateDialogType {
    NONE,
    LEGAL,
    ILLEGAL
}
