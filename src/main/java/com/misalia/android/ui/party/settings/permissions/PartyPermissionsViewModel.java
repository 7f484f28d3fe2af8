/*
 * Holds the slider state for the party permission screen and translates between a progress value
 * out of 1000 and three permission levels. Progress updates post a ratio and the matching title
 * and description resource ids. A release maps progress to a level, posts that level's fixed stop
 * as the new limit, and writes the level into the current party session's music-action permissions
 * unless the stored add-music level already matches. refresh reads the stored permissions back and
 * replays them through the same limit and progress paths.
 */
package com.misalia.android.ui.party.settings.permissions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.misalia.android.R;
import com.misalia.android.party.PlayerService;
import com.misalia.android.livedata.DistinctMutableLiveData;

import app.async.Option;
import app.social.party.PartySession;
import app.social.party.MetadataContainer;
import app.social.party.ZalreTorPermissions;

public class PartyPermissionsViewModel extends ViewModel {
    private final PlayerService session;
    private final PartyPermissionsStateObserver permissionsState;

    /**
     * A plain MutableLiveData, so posting the same limit again still reaches the observer and
     * restarts the bar animation.
     */
    private final MutableLiveData<Integer> limit = new MutableLiveData<>();
    private final MutableLiveData<Integer> titleRes = new DistinctMutableLiveData<>();
    private final MutableLiveData<Integer> descRes = new DistinctMutableLiveData<>();
    private final MutableLiveData<Float> sliderRatio = new MutableLiveData<>();


    public PartyPermissionsViewModel(PlayerService session, PartyPermissionsStateObserver permissionsState) {
        this.session = session;
        this.permissionsState = permissionsState;
    }

    private void updateTitles(final int progress) {
        final ZalreTorPermissions.PermissionLevel level = levelForProgress(progress);
        final int title;
        final int desc;
        switch (level) {
            case HOST:
                title = R.string.party_settings_only_me_title;
                desc = R.string.party_settings_only_me_desc;
                break;

            case NEARBY_GUESTS:
                title = R.string.party_settings_nearby_title;
                desc = R.string.party_settings_nearby_desc;
                break;
            case EVERYONE:
            // Any level not listed above also gets the everyone texts.
            default:
                title = R.string.party_settings_everyone_title;
                desc = R.string.party_settings_everyone_desc;

        }
        // postValue delivers on the main thread later, so several quick posts may collapse into
        // only the last value.
        titleRes.postValue(title);
        descRes.postValue(desc);
    }

    private ZalreTorPermissions.PermissionLevel levelForProgress(int progress) {
        // Thresholds split progress into bands: below 350 is HOST, 350 to 749 is NEARBY_GUESTS,
        // and 750 and up is EVERYONE; for example, 400 gives NEARBY_GUESTS.
        if (progress < 350) {
            return ZalreTorPermissions.PermissionLevel.HOST;
        } else if (progress < 750) {
            return ZalreTorPermissions.PermissionLevel.NEARBY_GUESTS;
        } else return ZalreTorPermissions.PermissionLevel.EVERYONE;
    }

    private int maxForLevel(ZalreTorPermissions.PermissionLevel level) {
        // Each level's snap point on the bar, so a release at 400 animates to 500 and one at 800
        // animates to 1000; HOST and any unlisted level give 0.
        switch (level) {
            case HOST:
            default:
                return 0;
            case NEARBY_GUESTS:
                return 500;
            case EVERYONE:
                return 1000;
        }
    }

    private Option<ZalreTorPermissions> loadSettings() {
        return Option.some(session.getPlayer())
                .map(PartySession::getMetadata)
                .map(MetadataContainer::getMusicActions);
    }

    private void applySettings(ZalreTorPermissions settings) {
        updateLimit(settings.getAddMusic());
        // Feeding the stop back through updateFromProgress keeps the ratio and texts in line with
        // the stored level.
        updateFromProgress(maxForLevel(settings.getAddMusic()));
    }

    private void updateLevelSettings(ZalreTorPermissions.PermissionLevel level, ZalreTorPermissions settings) {
        // One level is applied to all four music actions, and then the whole object is written
        // back to the session metadata.
        settings.setAddMusic(level);
        settings.setPlayerControl(level);
        settings.setRemoveMusic(level);
        settings.setReorderMusic(level);
        saveSettings(settings);
    }

    private void saveSettings(ZalreTorPermissions settings) {
        Option.some(session.getPlayer())
                .map(PartySession::getMetadata)
                .forEach(f -> f.setMusicActions(settings));
    }

    private void saveLevel(ZalreTorPermissions.PermissionLevel level) {
        loadSettings()
                .forEach(settings -> updateLevelSettings(level, settings));
    }

    private void updateSliderRatio(int progress) {
        // Maps progress to a fraction for the animation; for example, 500 becomes 0.5f.
        sliderRatio.postValue(progress / 1000f);
    }


    private void updateLimit(ZalreTorPermissions.PermissionLevel limitLevel) {
        int limit = maxForLevel(limitLevel);
        this.limit.postValue(limit);
    }

    void refresh() {
        loadSettings()
                .forEach(this::applySettings);
    }

    LiveData<Float> getSliderRatio() {
        return sliderRatio;
    }

    PartyPermissionsStateObserver getPermissionsState() {
        return permissionsState;
    }

    LiveData<Integer> getDescRes() {
        return descRes;
    }

    LiveData<Integer> getLimit() {
        return limit;
    }

    LiveData<Integer> getTitleRes() {
        return titleRes;
    }

    void onSeekStopped(final int progress) {
        updateLimit(levelForProgress(progress));
        final ZalreTorPermissions.PermissionLevel level = levelForProgress(progress);
        // Only the add-music level is compared, so a match skips the save even if the other three
        // actions differ.
        if (loadSettings().isPresent() &&
                loadSettings().get().getAddMusic() == level) {
            // No need to save, the value is already what we want.
            return;
        }
        saveLevel(level);
    }

    void updateFromProgress(final int progress) {
        updateSliderRatio(progress);
        updateTitles(progress);
    }
}
