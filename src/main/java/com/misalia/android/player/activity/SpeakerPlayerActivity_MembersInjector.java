/*
 * Fills the dependency fields of a SpeakerPlayerActivity from four Providers that are fixed at
 * construction, through the constructor or the static create method. When injectMembers runs, it
 * first hands the base-activity and party-service-activity fields to those types' injector
 * helpers, then sets the activity's own persistentStorage field. Each provider's get() is called
 * again on every injection.
 */
package com.misalia.android.player.activity;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.activity.BaseActivity_MembersInjector;
import com.misalia.android.common.activity.PartyServiceActivity_MembersInjector;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.core.services.music.MusicServiceBrowser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeakerPlayerActivity_MembersInjector implements MembersInjector<SpeakerPlayerActivity> {
    private final Provider<MusicServiceBrowser> musicServiceBrowserProvider;

    private final Provider<PersistentStorage> persistentStorageProvider;

    private final Provider<MixpanelProxy> mixpanelProxyProvider;

    private final Provider<AndroidPartyManager> androidPartyManagerProvider;

    /**
     * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise
     * a null provider is stored and fails later, at get().
     */
    public SpeakerPlayerActivity_MembersInjector(Provider<MusicServiceBrowser> musicServiceBrowserProvider, Provider<PersistentStorage> persistentStorageProvider, Provider<MixpanelProxy> mixpanelProxyProvider, Provider<AndroidPartyManager> androidPartyManagerProvider) {
        assert musicServiceBrowserProvider != null;
        this.musicServiceBrowserProvider = musicServiceBrowserProvider;
        assert persistentStorageProvider != null;
        this.persistentStorageProvider = persistentStorageProvider;
        assert mixpanelProxyProvider != null;
        this.mixpanelProxyProvider = mixpanelProxyProvider;
        assert androidPartyManagerProvider != null;
        this.androidPartyManagerProvider = androidPartyManagerProvider;
    }

    public static MembersInjector<SpeakerPlayerActivity> create(Provider<MusicServiceBrowser> musicServiceBrowserProvider, Provider<PersistentStorage> persistentStorageProvider, Provider<MixpanelProxy> mixpanelProxyProvider, Provider<AndroidPartyManager> androidPartyManagerProvider) {
        return new SpeakerPlayerActivity_MembersInjector(musicServiceBrowserProvider, persistentStorageProvider, mixpanelProxyProvider, androidPartyManagerProvider);
    }

    @Override
    public void injectMembers(SpeakerPlayerActivity instance) {
        // Throwing before any provider is read means nothing is half-injected when the instance is
        // null.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The inherited fields are filled first, in the order base activity then party-service
        // activity, so all superclass state is set before the subclass field.
        BaseActivity_MembersInjector.injectMusicServiceBrowser(instance, musicServiceBrowserProvider);
        BaseActivity_MembersInjector.injectPersistentStorage(instance, persistentStorageProvider);
        BaseActivity_MembersInjector.injectMixpanelProxy(instance, mixpanelProxyProvider);
        PartyServiceActivity_MembersInjector.injectAndroidPartyManager(instance, androidPartyManagerProvider);
        instance.persistentStorage = persistentStorageProvider.get();
    }

    /**
     * Sets just this one field, for callers that inject it apart from injectMembers.
     */
    public static void injectPersistentStorage(SpeakerPlayerActivity instance, Provider<PersistentStorage> persistentStorageProvider) {
        instance.persistentStorage = persistentStorageProvider.get();
    }
}
