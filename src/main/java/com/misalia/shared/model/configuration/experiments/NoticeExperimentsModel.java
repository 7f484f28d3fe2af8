/*
 * Declares four notice experiments, each typed NoticeExperiment and each marked
 * @ConfigNotOverridable, with no default or label annotations.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigNotOverridable;

public interface NoticeExperimentsModel {
    @ConfigNotOverridable
    NoticeExperiment deezerNowAvailableNotice();

    @ConfigNotOverridable
    NoticeExperiment autosyncNotice();

    @ConfigNotOverridable
    NoticeExperiment surveyNotice();

    @ConfigNotOverridable
    NoticeExperiment facebookLoginNotice();
}
