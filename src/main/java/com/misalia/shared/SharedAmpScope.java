/*
 * Builds a single process-wide dependency scope that binds class keys to ready-made objects: data
 * mappers first, then HTTP service implementations. Callers reach it only through get(), which
 * creates it lazily with double-checked locking over a volatile field, so concurrent first calls
 * still end up sharing one instance. The overridden initialize() fills the scope in a fixed order.
 * It registers two provider predicates, then one shared instance per mapper class and per nested
 * ListMapper class. Last come the _ItchImplementation service objects, each built with this scope
 * and a base string and bound under its service interface.
 */
package com.misalia.shared;

import com.misalia.shared.keystone.KeystoneHttpService;
import com.misalia.shared.keystone.KeystoneHttpService_ItchImplementation;
import com.misalia.shared.keystone.model.DevicePropertiesMapper;
import com.misalia.shared.keystone.model.EventMapper;
import com.misalia.shared.keystone.model.KeystoneAnalyticsMapper;
import com.misalia.shared.keystone.model.KeystoneResponseMapper;
import com.misalia.shared.keystone.model.SuperPropertiesMapper;
import com.misalia.shared.lyrics.LyricsKeywordMapper;
import com.misalia.shared.lyrics.LyricsLineMapper;
import com.misalia.shared.lyrics.LyricsMapper;
import com.misalia.shared.lyrics.LyricsSingerMapper;
import com.misalia.shared.lyrics.LyricsSingersMapper;
import com.misalia.shared.model.AudioSegmentMapper;
import com.misalia.shared.model.DiscoveredPartyMapper;
import com.misalia.shared.model.LocationMapper;
import com.misalia.shared.model.PartyInfoMapper;
import com.misalia.shared.model.ServerTimeMapper;
import com.misalia.shared.model.SongMapper;
import com.misalia.shared.model.SyncInfoMapper;
import com.misalia.shared.model.TimeSyncResultMapper;
import com.misalia.shared.model.configuration.AppConfigurationMapper;
import com.misalia.shared.model.configuration.AvailableForVersionMapper;
import com.misalia.shared.model.configuration.MusicServiceConfigurationMapper;
import com.misalia.shared.model.configuration.OnlineConfigurationMapper;
import com.misalia.shared.model.configuration.OnlineConfigurationsMapper;
import com.misalia.shared.model.configuration.RegionMapper;
import com.misalia.shared.model.configuration.RegionsMapper;
import com.misalia.shared.model.music.MusicResultGroupMapper;
import com.misalia.shared.model.music.MusicResultGroupsMapper;
import com.misalia.shared.model.music.MusicResultMapper;
import com.misalia.shared.model.music.MusicResultPaginationMapper;
import com.misalia.shared.model.music.MusicResultsMapper;
import com.misalia.shared.model.music.MusicServiceUserMapper;
import com.misalia.shared.model.script.PartyScriptActionMapper;
import com.misalia.shared.model.script.PartyScriptEntryMapper;
import com.misalia.shared.model.script.PartyScriptMapper;
import com.misalia.shared.model.script.PartyScriptPartMapper;
import com.misalia.shared.model.script.PartyScriptPlayerActionMapper;
import com.misalia.shared.model.script.PartyScriptSegmentActionMapper;
import com.misalia.shared.model.script.PartyScriptSongInfoActionMapper;
import com.misalia.shared.model.script.SongManifestMapper;
import com.misalia.shared.parse.ParseGeoPointMapper;
import com.misalia.shared.parse.ParseGeoQueryMapper;
import com.misalia.shared.parse.ParseLocationMapper;
import com.misalia.shared.parse.ParseObjectMapper;
import com.misalia.shared.parse.ParseUpdatedMapper;
import com.misalia.shared.parse.configuration.ConfigurationService;
import com.misalia.shared.parse.configuration.ConfigurationService_ItchImplementation;
import com.misalia.shared.parse.devicelocation.DeviceLocationMapper;
import com.misalia.shared.parse.devicelocation.DeviceLocationService;
import com.misalia.shared.parse.devicelocation.DeviceLocationService_ItchImplementation;
import com.misalia.shared.parse.devicelocation.DeviceLocationsMapper;
import com.misalia.shared.parse.installation.ParseInstallationMapper;
import com.misalia.shared.parse.installation.ParseInstallationService;
import com.misalia.shared.parse.installation.ParseInstallationService_ItchImplementation;
import com.misalia.shared.parse.installation.ParseInstallationsMapper;
import com.misalia.shared.parse.onlineparty.OnlinePartiesMapper;
import com.misalia.shared.parse.onlineparty.OnlinePartyCurrentSongMapper;
import com.misalia.shared.parse.onlineparty.OnlinePartyLocationMapper;
import com.misalia.shared.parse.onlineparty.OnlinePartyMapper;
import com.misalia.shared.parse.onlineparty.OnlinePartyService;
import com.misalia.shared.parse.onlineparty.OnlinePartyService_ItchImplementation;
import com.misalia.shared.parse.region.RegionService;
import com.misalia.shared.parse.region.RegionService_ItchImplementation;
import com.misalia.shared.payload.AddSongsPayloadMapper;
import com.misalia.shared.payload.CreatePartyPayloadMapper;
import com.misalia.shared.payload.RemoveSongsPayloadMapper;
import com.misalia.shared.timesync.GetTimeHttpService;
import com.misalia.shared.timesync.GetTimeHttpService_ItchImplementation;
import com.misalia.shared.timesync.model.TimeSyncerResultMapper;
import com.misalia.shared.video.M3UFileMapper;
import com.misalia.shared.video.M3USegmentMapper;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchNamedExclusivePredicate;
import com.dralanor.itch.core.qualifier.ItchNamedPredicate;

/**
  This is the Scope class for all dependencies and services used in the shared module for Amp.
 **/
@SuppressWarnings("all")
public final class SharedAmpScope extends ItchScope {
    /**
     * Holds the one scope created by get(). volatile is what makes the unlocked null check in
     * get() sound under the Java memory model. Without it, a thread could read a non-null
     * reference whose constructor writes are not yet visible to it, and then use a half-built
     * scope.
     */
    private static volatile SharedAmpScope instance;

    /**
     * The first call pays for locking and construction, and later calls only read the volatile
     * field and return. Keep the two null checks and the synchronized block together, because
     * removing either check breaks the single-instance guarantee or adds a lock to every call.
     */
    public static SharedAmpScope get() {
        //DoubleCheck pattern for thread safety applied to Singleton.
        if (instance == null) {
            // Locks on the class object, so at most one thread at a time can be between the inner
            // check and the assignment, whichever thread called get().
            synchronized (SharedAmpScope.class) {
                // Second check, inside the lock. Trace: threads A and B both read null at the
                // outer check. A takes the lock, sees null, builds the scope and leaves. B then
                // takes the lock, sees A's instance here and skips construction, so both return
                // the same object.
                if (instance == null) {
                    // If the constructor throws, the assignment never happens and instance stays
                    // null. A later call to get() then retries construction rather than returning
                    // a broken scope.
                    instance = new SharedAmpScope();
                }
            }
        }
        // Reads the volatile field again. After the first successful creation this read is the
        // whole cost of get().
        return instance;
    }

    /**
     * Private, so no other class can construct a SharedAmpScope, and the only construction site in
     * this class is inside the lock in get().
     */
    private SharedAmpScope() {
        super();
    }

    /**
     * Runs the registrations in three stages: the predicates, then every mapper binding, then the
     * service bindings. Because each service is built after all mappers have been added, any
     * lookup its constructor makes through the passed scope already finds them.
     */
    @Override
    protected void initialize() {
        // Both predicates are registered before any addSingleton call. ItchNamedPredicate goes
        // first and ItchNamedExclusivePredicate second, so move them as a unit if this method is
        // reorganised.
        registerProviderPredicate(new ItchNamedPredicate());
        registerProviderPredicate(new ItchNamedExclusivePredicate());

        // Each addSingleton binds a class key to the single object constructed on the same line,
        // so that object is shared by whatever retrieves the key from this scope. The key is the
        // mapper's own concrete class, not an interface or base type.
        addSingleton(ParseObjectMapper.class, new ParseObjectMapper());
        addSingleton(TimeSyncResultMapper.class, new TimeSyncResultMapper());
        // Mappers are bound in pairs, the type's own mapper and its nested ListMapper, each under
        // its own key. Here MusicResultMapper.ListMapper is added while MusicResultMapper itself
        // comes much further down. The pairs are not kept together, so when adding or removing a
        // mapper, search for both keys.
        addSingleton(MusicResultMapper.ListMapper.class, new MusicResultMapper.ListMapper());
        addSingleton(RemoveSongsPayloadMapper.class, new RemoveSongsPayloadMapper());
        addSingleton(ParseInstallationsMapper.ListMapper.class, new ParseInstallationsMapper.ListMapper());
        addSingleton(ParseLocationMapper.class, new ParseLocationMapper());
        addSingleton(OnlinePartyLocationMapper.class, new OnlinePartyLocationMapper());
        addSingleton(LyricsMapper.ListMapper.class, new LyricsMapper.ListMapper());
        addSingleton(ServerTimeMapper.class, new ServerTimeMapper());
        addSingleton(OnlinePartyMapper.class, new OnlinePartyMapper());
        addSingleton(MusicServiceConfigurationMapper.ListMapper.class, new MusicServiceConfigurationMapper.ListMapper());
        addSingleton(ParseGeoQueryMapper.class, new ParseGeoQueryMapper());
        addSingleton(ParseLocationMapper.ListMapper.class, new ParseLocationMapper.ListMapper());
        addSingleton(RegionsMapper.ListMapper.class, new RegionsMapper.ListMapper());
        addSingleton(PartyScriptPartMapper.class, new PartyScriptPartMapper());
        addSingleton(ParseGeoPointMapper.class, new ParseGeoPointMapper());
        addSingleton(AudioSegmentMapper.ListMapper.class, new AudioSegmentMapper.ListMapper());
        addSingleton(OnlinePartiesMapper.class, new OnlinePartiesMapper());
        addSingleton(LyricsLineMapper.class, new LyricsLineMapper());
        addSingleton(KeystoneResponseMapper.ListMapper.class, new KeystoneResponseMapper.ListMapper());
        addSingleton(OnlinePartyCurrentSongMapper.ListMapper.class, new OnlinePartyCurrentSongMapper.ListMapper());
        addSingleton(TimeSyncerResultMapper.ListMapper.class, new TimeSyncerResultMapper.ListMapper());
        addSingleton(OnlineConfigurationMapper.ListMapper.class, new OnlineConfigurationMapper.ListMapper());
        addSingleton(AppConfigurationMapper.ListMapper.class, new AppConfigurationMapper.ListMapper());
        addSingleton(MusicResultGroupsMapper.class, new MusicResultGroupsMapper());
        addSingleton(PartyScriptEntryMapper.class, new PartyScriptEntryMapper());
        // RegionsMapper is a different key from RegionMapper, which is bound further down. The two
        // names differ only by the trailing s, so check which one a change means before editing
        // either binding.
        addSingleton(RegionsMapper.class, new RegionsMapper());
        addSingleton(PartyScriptPlayerActionMapper.class, new PartyScriptPlayerActionMapper());
        addSingleton(KeystoneAnalyticsMapper.ListMapper.class, new KeystoneAnalyticsMapper.ListMapper());
        addSingleton(SuperPropertiesMapper.ListMapper.class, new SuperPropertiesMapper.ListMapper());
        addSingleton(M3UFileMapper.ListMapper.class, new M3UFileMapper.ListMapper());
        addSingleton(SyncInfoMapper.ListMapper.class, new SyncInfoMapper.ListMapper());
        addSingleton(DevicePropertiesMapper.class, new DevicePropertiesMapper());
        addSingleton(EventMapper.class, new EventMapper());
        // DeviceLocationMapper.ListMapper is bound before DeviceLocationMapper itself, which comes
        // two lines later. Within a pair the list form may come first or second, so the order of a
        // pair carries no meaning here.
        addSingleton(DeviceLocationMapper.ListMapper.class, new DeviceLocationMapper.ListMapper());
        addSingleton(CreatePartyPayloadMapper.ListMapper.class, new CreatePartyPayloadMapper.ListMapper());
        addSingleton(DeviceLocationMapper.class, new DeviceLocationMapper());
        addSingleton(PartyScriptEntryMapper.ListMapper.class, new PartyScriptEntryMapper.ListMapper());
        addSingleton(LyricsSingersMapper.ListMapper.class, new LyricsSingersMapper.ListMapper());
        addSingleton(ParseUpdatedMapper.class, new ParseUpdatedMapper());
        addSingleton(LocationMapper.ListMapper.class, new LocationMapper.ListMapper());
        addSingleton(ParseInstallationMapper.class, new ParseInstallationMapper());
        addSingleton(TimeSyncResultMapper.ListMapper.class, new TimeSyncResultMapper.ListMapper());
        addSingleton(KeystoneResponseMapper.class, new KeystoneResponseMapper());
        addSingleton(AddSongsPayloadMapper.ListMapper.class, new AddSongsPayloadMapper.ListMapper());
        addSingleton(RemoveSongsPayloadMapper.ListMapper.class, new RemoveSongsPayloadMapper.ListMapper());
        addSingleton(MusicServiceUserMapper.ListMapper.class, new MusicServiceUserMapper.ListMapper());
        addSingleton(ParseObjectMapper.ListMapper.class, new ParseObjectMapper.ListMapper());
        addSingleton(LyricsSingerMapper.ListMapper.class, new LyricsSingerMapper.ListMapper());
        addSingleton(LocationMapper.class, new LocationMapper());
        // ParseInstallationsMapper and ParseInstallationMapper are separate keys with separate
        // instances. The plural form is bound here and the singular one earlier, each with its own
        // ListMapper elsewhere in the method.
        addSingleton(ParseInstallationsMapper.class, new ParseInstallationsMapper());
        addSingleton(OnlinePartyMapper.ListMapper.class, new OnlinePartyMapper.ListMapper());
        addSingleton(DevicePropertiesMapper.ListMapper.class, new DevicePropertiesMapper.ListMapper());
        addSingleton(AvailableForVersionMapper.class, new AvailableForVersionMapper());
        addSingleton(LyricsKeywordMapper.ListMapper.class, new LyricsKeywordMapper.ListMapper());
        addSingleton(ServerTimeMapper.ListMapper.class, new ServerTimeMapper.ListMapper());
        addSingleton(PartyScriptSongInfoActionMapper.ListMapper.class, new PartyScriptSongInfoActionMapper.ListMapper());
        addSingleton(OnlinePartyLocationMapper.ListMapper.class, new OnlinePartyLocationMapper.ListMapper());
        addSingleton(MusicServiceConfigurationMapper.class, new MusicServiceConfigurationMapper());
        addSingleton(AudioSegmentMapper.class, new AudioSegmentMapper());
        addSingleton(PartyScriptSegmentActionMapper.ListMapper.class, new PartyScriptSegmentActionMapper.ListMapper());
        addSingleton(PartyInfoMapper.ListMapper.class, new PartyInfoMapper.ListMapper());
        addSingleton(SyncInfoMapper.class, new SyncInfoMapper());
        addSingleton(OnlinePartiesMapper.ListMapper.class, new OnlinePartiesMapper.ListMapper());
        addSingleton(DeviceLocationsMapper.ListMapper.class, new DeviceLocationsMapper.ListMapper());
        addSingleton(MusicResultPaginationMapper.class, new MusicResultPaginationMapper());
        addSingleton(ParseGeoQueryMapper.ListMapper.class, new ParseGeoQueryMapper.ListMapper());
        addSingleton(M3UFileMapper.class, new M3UFileMapper());
        addSingleton(TimeSyncerResultMapper.class, new TimeSyncerResultMapper());
        addSingleton(MusicResultGroupsMapper.ListMapper.class, new MusicResultGroupsMapper.ListMapper());
        addSingleton(DeviceLocationsMapper.class, new DeviceLocationsMapper());
        addSingleton(CreatePartyPayloadMapper.class, new CreatePartyPayloadMapper());
        addSingleton(PartyScriptActionMapper.class, new PartyScriptActionMapper());
        addSingleton(EventMapper.ListMapper.class, new EventMapper.ListMapper());
        addSingleton(OnlineConfigurationMapper.class, new OnlineConfigurationMapper());
        addSingleton(ParseInstallationMapper.ListMapper.class, new ParseInstallationMapper.ListMapper());
        addSingleton(KeystoneAnalyticsMapper.class, new KeystoneAnalyticsMapper());
        addSingleton(MusicResultMapper.class, new MusicResultMapper());
        addSingleton(RegionMapper.ListMapper.class, new RegionMapper.ListMapper());
        // One of the pairs that sits on adjacent lines: PartyScriptMapper.ListMapper and then
        // PartyScriptMapper. Most other pairs are spread apart. For example, SongMapper and
        // SongMapper.ListMapper are eleven lines apart near the end of this list.
        addSingleton(PartyScriptMapper.ListMapper.class, new PartyScriptMapper.ListMapper());
        addSingleton(PartyScriptMapper.class, new PartyScriptMapper());
        addSingleton(SuperPropertiesMapper.class, new SuperPropertiesMapper());
        addSingleton(AppConfigurationMapper.class, new AppConfigurationMapper());
        addSingleton(LyricsMapper.class, new LyricsMapper());
        addSingleton(PartyScriptSongInfoActionMapper.class, new PartyScriptSongInfoActionMapper());
        addSingleton(ParseUpdatedMapper.ListMapper.class, new ParseUpdatedMapper.ListMapper());
        addSingleton(DiscoveredPartyMapper.class, new DiscoveredPartyMapper());
        addSingleton(LyricsKeywordMapper.class, new LyricsKeywordMapper());
        addSingleton(LyricsLineMapper.ListMapper.class, new LyricsLineMapper.ListMapper());
        addSingleton(DiscoveredPartyMapper.ListMapper.class, new DiscoveredPartyMapper.ListMapper());
        addSingleton(MusicResultPaginationMapper.ListMapper.class, new MusicResultPaginationMapper.ListMapper());
        addSingleton(LyricsSingersMapper.class, new LyricsSingersMapper());
        addSingleton(PartyScriptActionMapper.ListMapper.class, new PartyScriptActionMapper.ListMapper());
        addSingleton(PartyScriptPartMapper.ListMapper.class, new PartyScriptPartMapper.ListMapper());
        addSingleton(MusicServiceUserMapper.class, new MusicServiceUserMapper());
        addSingleton(ParseGeoPointMapper.ListMapper.class, new ParseGeoPointMapper.ListMapper());
        addSingleton(MusicResultsMapper.ListMapper.class, new MusicResultsMapper.ListMapper());
        addSingleton(PartyScriptSegmentActionMapper.class, new PartyScriptSegmentActionMapper());
        addSingleton(M3USegmentMapper.class, new M3USegmentMapper());
        addSingleton(RegionMapper.class, new RegionMapper());
        addSingleton(SongMapper.class, new SongMapper());
        addSingleton(SongManifestMapper.ListMapper.class, new SongManifestMapper.ListMapper());
        addSingleton(OnlineConfigurationsMapper.class, new OnlineConfigurationsMapper());
        addSingleton(MusicResultsMapper.class, new MusicResultsMapper());
        addSingleton(AvailableForVersionMapper.ListMapper.class, new AvailableForVersionMapper.ListMapper());
        addSingleton(LyricsSingerMapper.class, new LyricsSingerMapper());
        addSingleton(M3USegmentMapper.ListMapper.class, new M3USegmentMapper.ListMapper());
        // SongManifestMapper is bound after its ListMapper, like several other pairs in this
        // stretch. Binding both keys is what matters, not where they sit in the list.
        addSingleton(SongManifestMapper.class, new SongManifestMapper());
        addSingleton(MusicResultGroupMapper.ListMapper.class, new MusicResultGroupMapper.ListMapper());
        addSingleton(OnlineConfigurationsMapper.ListMapper.class, new OnlineConfigurationsMapper.ListMapper());
        addSingleton(MusicResultGroupMapper.class, new MusicResultGroupMapper());
        addSingleton(SongMapper.ListMapper.class, new SongMapper.ListMapper());
        addSingleton(OnlinePartyCurrentSongMapper.class, new OnlinePartyCurrentSongMapper());
        addSingleton(PartyScriptPlayerActionMapper.ListMapper.class, new PartyScriptPlayerActionMapper.ListMapper());
        addSingleton(PartyInfoMapper.class, new PartyInfoMapper());
        // Last mapper binding. Every line below binds a service interface rather than a mapper
        // class.
        addSingleton(AddSongsPayloadMapper.class, new AddSongsPayloadMapper());
        // Service bindings begin here. The key is the service interface and the value is its
        // _ItchImplementation class. Each implementation gets two constructor arguments: this
        // scope and a base string that differs from service to service. Passing this means the
        // service holds a reference to the scope it is registered in.
        addSingleton(KeystoneHttpService.class, new KeystoneHttpService_ItchImplementation(this, ""));
        // ConfigurationService and RegionService, bound further down, receive identical base
        // strings. Editing one without the other makes them point at different roots.
        addSingleton(ConfigurationService.class, new ConfigurationService_ItchImplementation(this, "https://parse.party-app.example/1/classes"));
        // DeviceLocationService, ParseInstallationService and OnlinePartyService each receive
        // their own base string. A change to the shared host has to be repeated in each of these
        // lines and in the two shared-root lines.
        addSingleton(DeviceLocationService.class, new DeviceLocationService_ItchImplementation(this, "https://parse.party-app.example/1/classes/deviceLocation"));
        addSingleton(ParseInstallationService.class, new ParseInstallationService_ItchImplementation(this, "https://parse.party-app.example/1/installations"));
        addSingleton(OnlinePartyService.class, new OnlinePartyService_ItchImplementation(this, "https://parse.party-app.example/1/classes/partyInfo"));
        addSingleton(RegionService.class, new RegionService_ItchImplementation(this, "https://parse.party-app.example/1/classes"));
        // Final binding in the scope. GetTimeHttpService is constructed the same way as the other
        // services, with this scope first and its base string second.
        addSingleton(GetTimeHttpService.class, new GetTimeHttpService_ItchImplementation(this, ""));
    }
}
