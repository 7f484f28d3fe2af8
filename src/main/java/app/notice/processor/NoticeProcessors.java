/*
 * Defines four notice processors, each tying one experiment from ExperimentsProvider to extra
 * conditions before the shared launch-schedule rule of AbstractNoticeProcessor. Each override
 * checks its own conditions first and returns false early, calling super.shouldShow last, so the
 * schedule is consulted only when those pass. getProcessors returns them in a fixed order that
 * NoticeManager uses as priority.
 */
package app.notice.processor;

import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.configuration.NoticeProcessorContext;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import com.misalia.shared.model.configuration.experiments.NoticeExperiment;

import app.async.ImmutableList;
import app.async.Option;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.timesync.settings.FeatureFlags;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.di.Container;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NoticeProcessors {

    private final OnlineConfigurationManager configurationManager;
    private final ExperimentsProvider experimentsProvider;
    private final FeatureFlags featureFlags;
    private final PreferencesStore preferencesStore;

    /**
     * Date-gated processor: needs an activation date on the experiment and an install date, then
     * shows only once the activation date has passed and the app was installed at least one day
     * before it.
     */
    public final NoticeProcessor deezerNowProcessor = new AbstractNoticeProcessor() {

        @Override
        public boolean shouldShow(NoticeProcessorInstallationInfo installationInfo, NoticeProcessorContext context) {
            Option<NoticeExperiment> experiment = getExperiment();
            if (experiment.isEmpty()) {
                return false;
            }

            if (experiment.get().notice() == null) {
                return false;
            }

            if (experiment.get().noticeActivationDate() == null) {
                return false;
            }

            if (installationInfo.installDate() == null) {
                return false;
            }

            final Calendar activationCal = GregorianCalendar.getInstance();
            activationCal.setTime(experiment.get().noticeActivationDate());
            final Calendar installationCal = GregorianCalendar.getInstance();
            installationCal.setTime(installationInfo.installDate());
            // Adding one day makes an install less than 24 hours before activation fail: with
            // activation at hour 48, an install at hour 24 passes (24 + 24 = 48, not after it) but
            // one at hour 30 does not.
            installationCal.add(Calendar.DAY_OF_MONTH, 1);

            final Calendar now = GregorianCalendar.getInstance();
            // Evaluated left to right, so the base schedule check runs only when both date
            // conditions hold.
            return now.compareTo(activationCal) >= 0 &&
                    installationCal.compareTo(activationCal) <= 0 &&
                    super.shouldShow(installationInfo, context);
        }

        @Override
        public Option<NoticeExperiment> getExperiment() {
            return experimentsProvider.getExperiments().deezerNowAvailableNotice();
        }
    };

    public final NoticeProcessor facebookLoginProcessor = new AbstractNoticeProcessor() {

        @Override
        public boolean shouldShow(NoticeProcessorInstallationInfo installationInfo, NoticeProcessorContext context) {
            AppConfiguration configuration = configurationManager.getConfiguration().appConfiguration();
            // Requires social login to be allowed by the app limitation flags and this login type
            // to be enabled in the social-login flags of the online configuration.
            if (!configuration.appLimitationFlags().socialLoginAllowed() || !configuration.socialLoginFlags().facebookLoginEnabled()) {
                return false;
            }

            // A true default feature flag suppresses this notice.
            if (featureFlags.getDefault()) {
                return false;
            }

            return super.shouldShow(installationInfo, context);
        }

        @Override
        public Option<NoticeExperiment> getExperiment() {
            return experimentsProvider.getExperiments().facebookLoginNotice();
        }
    };

    public final NoticeProcessor surveyProcessor = new AbstractNoticeProcessor() {

        @Override
        public boolean shouldShow(NoticeProcessorInstallationInfo installationInfo, NoticeProcessorContext context) {
            // A survey notice needs a URL; without one it never shows.
            Option<String> url = getExperiment().flatMap(e->e.notice().url());
            if (!url.isPresent()) {
                return false;
            }
            return super.shouldShow(installationInfo, context);
        }

        @Override
        public Option<NoticeExperiment> getExperiment() {
            return experimentsProvider.getExperiments().surveyNotice();
        }
    };

    public final NoticeProcessor autosyncProcessor = new AbstractNoticeProcessor() {

        @Override
        public boolean shouldShow(NoticeProcessorInstallationInfo installationInfo, NoticeProcessorContext context) {
            // Shown only on the ANDROID platform as reported by the preferences store.
            if (preferencesStore.getPlatform() != Platform.ANDROID) {
                return false;
            }
            return super.shouldShow(installationInfo, context);
        }

        @Override
        public Option<NoticeExperiment> getExperiment() {
            return experimentsProvider.getExperiments().autosyncNotice();
        }
    };

    public NoticeProcessors(Container container) {
        this.configurationManager = container.getInstance(OnlineConfigurationManager.class);
        this.experimentsProvider = container.getInstance(ExperimentsProvider.class);
        this.featureFlags = container.getInstance(FeatureFlags.class);
        this.preferencesStore = container.getInstance(PreferencesStore.class);
    }

    public ImmutableList<NoticeProcessor> getProcessors() {
        // The array order sets priority in NoticeManager.getNotice: the date-gated notice first,
        // then autosync, social login and survey; a new list is built on every call.
        return ImmutableList.of(new NoticeProcessor[]{deezerNowProcessor, autosyncProcessor, facebookLoginProcessor, surveyProcessor});
    }
}
