/*
 * Builds the core module's dependency scope as a lazily created, process-wide singleton. Its
 * initialize override registers two named-qualifier predicates and the shared scope as a delegate.
 * It then registers a provider for OffsetRecorder and binds singleton instances of the
 * party-member mappers and the generated HTTP service implementations, each built with this scope
 * and a URL template. Last, it registers one injector per core class. Classes such as
 * PartyScriptRefresher call CoreAmpScope.get().inject(this), and the matching injector fills their
 * annotated fields from this scope.
 */
package com.misalia.core;

import com.misalia.core.itchoperation.AddSongHttpService;
import com.misalia.core.itchoperation.AddSongHttpService_ItchImplementation;
import com.misalia.core.itchoperation.DiscovererHttpService;
import com.misalia.core.itchoperation.DiscovererHttpService_ItchImplementation;
import com.misalia.core.itchoperation.OnlineMusicHttpService;
import com.misalia.core.itchoperation.OnlineMusicHttpService_ItchImplementation;
import com.misalia.core.itchoperation.PartiesHttpService;
import com.misalia.core.itchoperation.PartiesHttpService_ItchImplementation;
import com.misalia.core.itchoperation.UploadCoverHttpService;
import com.misalia.core.itchoperation.UploadCoverHttpService_ItchImplementation;
import com.misalia.core.itchoperation.UploadSongHttpService;
import com.misalia.core.itchoperation.UploadSongHttpService_ItchImplementation;
import com.misalia.core.partyscript.PartyScriptDownloader;
import com.misalia.core.partyscript.PartyScriptDownloader_ItchInjector;
import com.misalia.core.playerUI.ActionBase;
import com.misalia.core.playerUI.ActionBase_ItchInjector;
import com.misalia.core.playerUI.ActionPause;
import com.misalia.core.playerUI.ActionPause_ItchInjector;
import com.misalia.core.playerUI.ActionResume;
import com.misalia.core.playerUI.ActionResume_ItchInjector;
import com.misalia.core.playerUI.ActionSkip;
import com.misalia.core.playerUI.ActionSkip_ItchInjector;
import com.misalia.core.playerUI.ActionStop;
import com.misalia.core.playerUI.ActionStop_ItchInjector;
import com.misalia.core.recorder.OffsetRecorder;
import com.misalia.core.recorder.OffsetRecorderImpl_ItchProvider;
import com.misalia.core.scratchmodel.PartyMemberMapper;
import com.misalia.core.segment.FileDownloaderHttpService;
import com.misalia.core.segment.FileDownloaderHttpService_ItchImplementation;
import com.misalia.core.uploader.SongsAdder;
import com.misalia.core.uploader.SongsAdder_ItchInjector;
import com.misalia.shared.SharedAmpScope;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchNamedExclusivePredicate;
import com.dralanor.itch.core.qualifier.ItchNamedPredicate;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

import java.util.Arrays;

public final class CoreAmpScope extends ItchScope {
    /**
     * volatile is required by the double-checked locking in get(), so a thread that sees a
     * non-null reference also sees a fully constructed scope.
     */
    private volatile static CoreAmpScope instance = null;

    /**
     * Private so get() is the only way to obtain the scope.
     */
    private CoreAmpScope() {
        super();
    }

    public static CoreAmpScope get() {
        // The unlocked check keeps the common path lock-free; the second check under the class
        // lock stops two racing first callers from each building a scope.
        if (instance == null) {
            synchronized (CoreAmpScope.class) {
                if (instance == null) {
                    instance = new CoreAmpScope();
                }
            }
        }

        return instance;
    }

    @Override
    protected void initialize() {
        registerProviderPredicate(new ItchNamedPredicate());
        registerProviderPredicate(new ItchNamedExclusivePredicate());
        registerDelegateScope(SharedAmpScope.get());
        // The provider is registered against a list of types, here just OffsetRecorder, with no
        // qualifier values.
        registerProvider(Arrays.asList(OffsetRecorder.class), new OffsetRecorderImpl_ItchProvider(), true, ItchQualifierValues.empty());

        // PartyMemberMapper
        addSingleton(PartyMemberMapper.ListMapper.class, new PartyMemberMapper.ListMapper());
        addSingleton(PartyMemberMapper.class, new PartyMemberMapper());

        // AddSongHttpService
        addSingleton(AddSongHttpService.class, new AddSongHttpService_ItchImplementation(this, "{baseUrl}/parties"));

        // DiscovererHttpService
        addSingleton(DiscovererHttpService.class, new DiscovererHttpService_ItchImplementation(this, ""));

        // OnlineMusicHttpService
        addSingleton(OnlineMusicHttpService.class, new OnlineMusicHttpService_ItchImplementation(this, "{apiHost}"));

        // PartiesHttpService
        addSingleton(PartiesHttpService.class, new PartiesHttpService_ItchImplementation(this, "{baseUrl}/parties"));

        // UploadCoverHttpService
        addSingleton(UploadCoverHttpService.class, new UploadCoverHttpService_ItchImplementation(this, "{baseUrl}/parties"));

        // UploadSongHttpService
        addSingleton(UploadSongHttpService.class, new UploadSongHttpService_ItchImplementation(this, "{baseUrl}/parties"));

        // The file downloader uses the bare "{baseUrl}" without the "/parties" suffix, so its
        // paths are resolved from the root.
        addSingleton(FileDownloaderHttpService.class, new FileDownloaderHttpService_ItchImplementation(this, "{baseUrl}"));

        // Each injector is handed this scope, so fields it fills are looked up here.
        registerInjector(PartyScriptDownloader.class, new PartyScriptDownloader_ItchInjector(this));
        registerInjector(ActionBase.class, new ActionBase_ItchInjector(this));
        registerInjector(ActionResume.class, new ActionResume_ItchInjector(this));
        registerInjector(SongsAdder.class, new SongsAdder_ItchInjector(this));
        registerInjector(ActionPause.class, new ActionPause_ItchInjector(this));
        registerInjector(AmpPlayerClient.class, new AmpPlayerClient_ItchInjector(this));
        registerInjector(ActionSkip.class, new ActionSkip_ItchInjector(this));
        // This registration is what fills PartyScriptRefresher's timerFactory when its constructor
        // calls inject(this).
        registerInjector(PartyScriptRefresher.class, new PartyScriptRefresher_ItchInjector(this));
        registerInjector(ActionStop.class, new ActionStop_ItchInjector(this));
    }
}
