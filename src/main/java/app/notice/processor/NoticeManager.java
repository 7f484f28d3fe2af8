/*
 * Decides which notice to show and records what happens to it, combining the ordered processors
 * with the stored per-key contexts. getNotice asks each processor in turn and returns the first
 * notice whose shouldShow passes. recordLaunch, dismissNotice and resetNotice each build a whole
 * new context from the stored one and save it, which changes what shouldShow decides next.
 */
package app.notice.processor;

import com.misalia.shared.model.configuration.Notice;
import com.misalia.shared.model.configuration.NoticeProcessorContext;
import com.misalia.shared.model.configuration.NoticeProcessorContextImpl;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import com.misalia.shared.model.configuration.experiments.NoticeExperiment;

import app.async.Option;
import app.storage3.PersistentStorage;
import app.di.Container;

public class NoticeManager {

    private NoticeProcessors processors;
    private NoticeContextStore contextStore;

    public NoticeManager(Container container) {
        this(new NoticeProcessors(container), new NoticeContextStore(container.getInstance(PersistentStorage.PersistentStorageFactory.class)));
    }

    public NoticeManager(NoticeProcessors processors, NoticeContextStore contextStore) {
        this.processors = processors;
        this.contextStore = contextStore;
    }

    private NoticeProcessorContext contextOf(NoticeExperiment noticeExperiment) {
        return contextStore.getContext(noticeExperiment.notice().key());
    }

    public void recordLaunch(String noticeKey, NoticeProcessorInstallationInfo info) {
        if (noticeKey == null || info == null) {
            return;
        }

        // timesLauched moves the rule on to the next schedule entry and lastTimeLauched becomes
        // the base the next gap is counted from: with 12 app launches a context at timesLauched 1
        // becomes timesLauched 2 and lastTimeLauched 12, while dontAskAgain is carried over.
        final NoticeProcessorContext contextCurrent = contextStore.getContext(noticeKey);
        NoticeProcessorContextImpl.Builder builder = new NoticeProcessorContextImpl.Builder();
        builder.timesLauched(1);
        builder.lastTimeLauched(info.appLaunches());

        if (contextCurrent != null) {
            builder.dontAskAgain(contextCurrent.dontAskAgain());
            builder.timesLauched(contextCurrent.timesLauched() + 1);
        }

        contextStore.putContext(noticeKey, builder.build());
    }

    public void dismissNotice(String noticeKey) {
        final NoticeProcessorContext contextCurrent = contextStore.getContext(noticeKey);
        NoticeProcessorContextImpl.Builder builder = new NoticeProcessorContextImpl.Builder();
        if (contextCurrent != null) {
            builder.timesLauched(contextCurrent.timesLauched());
            builder.lastTimeLauched(contextCurrent.lastTimeLauched());
        }
        // dontAskAgain makes the shared shouldShow rule return false for this key; the counters
        // are kept, so resetNotice can later restart from the same lastTimeLauched.
        builder.dontAskAgain(true);
        contextStore.putContext(noticeKey, builder.build());
    }

    public Option<Notice> getNotice(NoticeProcessorInstallationInfo installationInfo) {
        for (NoticeProcessor processor : processors.getProcessors()) {
            Option<Notice> notice = findNotice(processor, installationInfo);
            if (notice.isPresent()) {
                return notice;
            }
        }
        return Option.none();
    }

    private Option<Notice> findNotice(NoticeProcessor processor, NoticeProcessorInstallationInfo installationInfo) {
        Option<Notice> result = Option.none();
        // Without an experiment there is no context to check, so the processor yields no notice.
        Option<NoticeProcessorContext> context = processor.getExperiment().map(this::contextOf);
        if (context.isPresent()) {
            if (processor.shouldShow(installationInfo, context.get())) {
                result = processor.getExperiment().map(NoticeExperiment::notice);
            }
        }
        return result;
    }

    public void resetNotice(String key) {
        NoticeProcessorContext context = contextStore.getContext(key);
        NoticeProcessorContextImpl.Builder builder = new NoticeProcessorContextImpl.Builder();
        if (context != null) {
            builder.lastTimeLauched(context.lastTimeLauched());
        }
        // Restarting at timesLauched 0 makes the first schedule entry apply again, counted from
        // the kept lastTimeLauched: schedule [3, 10] and lastTimeLauched 12 show again at 15
        // launches.
        builder.timesLauched(0);
        builder.dontAskAgain(false);
        contextStore.putContext(key, builder.build());
    }
}
