/*
 * Backs a profile screen: for a given user id, it loads that user's profile from the local
 * datastore and from the server, and exposes the name, picture and own-profile flag as LiveData.
 * It also fetches the recently played list as search items. setUserId must be called first,
 * because every load reads userId and setUserId starts the loading itself. Overflow menu callbacks
 * turn list items into player actions and report analytics. A cropped photo is shown at once, then
 * uploaded, attached to the signed-in profile and saved. Each async chain attached to disposables
 * is cancelled together in onCleared.
 */
package com.misalia.android.ui.profile2

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsReporter
import app.async.Future
import app.async.ImmutableList
import app.async.Try
import app.tracking.PhotoSource
import app.tracking.PlayAction
import app.tracking.ProfileType
import app.tracking.SignInMethod
import com.misalia.android.AmpApplication
import com.misalia.android.account.ParseUserProvider
import com.misalia.android.common.helpers.TaskConverter
import com.misalia.android.common.parse.ProfileHelper
import com.misalia.android.common.parse.RecentSongObject
import com.misalia.android.common.parse.UserProfile
import com.misalia.android.livedata.DistinctMutableLiveData
import com.misalia.android.livedata.SingleLiveEvent
import com.misalia.android.party.PlayerService
import com.misalia.android.ui.player.search.SearchItem
import com.misalia.android.ui.view.OverflowMenu
import com.dralanor.scratch.listeners.BlockingOperations
import com.dralanor.scratch.listeners.CancellableComposite
import com.parse.ParseFile
import com.parse.ParseObject
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import java.io.File

class ProfileViewModel(
    private val androidParseUserProvider: ParseUserProvider,
    private val parseObjectHelper: ProfileHelper,
    private val androidPartyFacade: PlayerService
) : ViewModel(), OverflowMenu.OverflowMenuListener {
    /**
     * Set only by setUserId; getProfile, loadLocalProfile and isCurrentUser all read it, so before
     * then they see null.
     */
    private var userId: String? = null
    private val _isOwnProfile = DistinctMutableLiveData<Boolean>()

    private val _profileName = DistinctMutableLiveData<String>()

    private val _profileImageUri = DistinctMutableLiveData<Uri>()

    private val _musicResults = MutableLiveData<ImmutableList<SearchItem>>()

    private val _musicDeleted = SingleLiveEvent<SearchItem>()

    private val _profileSaved = SingleLiveEvent<Unit>()

    val isOwnProfile: LiveData<Boolean>
        get() = _isOwnProfile

    val profileName: LiveData<String>
        get() = _profileName

    val profileImageUri: LiveData<Uri>
        get() = _profileImageUri

    val musicResults: LiveData<ImmutableList<SearchItem>>
        get() = _musicResults

    val musicDeleted: SingleLiveEvent<SearchItem>
        get() = _musicDeleted

    val profileSaved: LiveData<Unit>
       get() = _profileSaved

    /**
     * Collects the pending async work attached below so that onCleared can cancel it in one call.
     */
    private val disposables = CancellableComposite()

    /**
     * Reads the online configuration with a blocking call and builds the profile's picture URL
     * from it and the object id. It then evicts that URL from Picasso's cache so the next load
     * fetches the new picture. Nothing happens when the configuration or the object id is null.
     */
    private fun applyProfileImage(parseUserProfile: UserProfile) {
        BlockingOperations.getFirst(AmpApplication.getOnlineConfiguration())?.apply {
            if (parseUserProfile?.objectId == null) return@apply

            UserProfile.buildPictureUrl(parseUserProfile.objectId, this).let {
                Picasso.get().invalidate(it)
            }
        }
    }
    /**
     * The Try carries either outcome: a failure goes to onLoadFailed, a success is applied to the
     * LiveData fields.
     */
    private fun onProfileLoaded(tryProfile: Try<UserProfile>) {
        if (!tryProfile.isSuccess) {
            onLoadFailed()
            return
        }
        val profile = tryProfile.get()
        applyProfile(profile)
    }
    private fun onLoadFailed() {

    }

    /**
     * A field missing from the profile leaves the current LiveData value as it is, so a later load
     * with less data does not clear a name or picture that an earlier load showed.
     */
    private fun applyProfile(profile: UserProfile){
        profile.username.orNull()?.let { name ->
            _profileName.value = name
        }

        profile.profilePictureUrl?.let {
            _profileImageUri.value = Uri.parse(it)
        }
    }

    /**
     * Publishes with setValue, so this completion has to run on the main thread.
     */
    private fun onMusicListLoaded(tryResults: Try<ImmutableList<SearchItem>>) {
        if (!tryResults.isSuccess) {
            onLoadFailed()
            return
        }

        val results = tryResults.get()
        _musicResults.value = results
    }

    private fun toMusicResults(currentList: List<RecentSongObject>) =
        SearchItem.fromPlaylists(currentList, null)

    /**
     * Maps the profile's recently played future into search items; the result reaches musicResults
     * through onMusicListLoaded.
     */
    private fun fetchMusicList(profile: UserProfile) {
        profile.recentlyPlayed
            .map { toMusicResults(it) }
            .addCompletionListener(::onMusicListLoaded)
            .attachTo(disposables)
    }

    private fun getProfileType(): ProfileType {
        return if (isCurrentUser()) ProfileType.MY_PROFILE else ProfileType.OTHER_PROFILE
    }

    private fun getProfile(): Future<UserProfile> {
        return androidParseUserProvider.fetchProfileById(userId)
    }

    /**
     * Builds an unfetched pointer for userId and fills it from the local datastore, which gives a
     * cached profile without a network round trip.
     */
    private fun loadLocalProfile(): Future<UserProfile> {
        return TaskConverter.fromWork<UserProfile> { future ->
            val profile = ParseObject.createWithoutData(UserProfile::class.java, userId).apply {
                fetchFromLocalDatastore()
            }
            future.succeed(profile)
        }
    }

    /**
     * Reports a play-next click, with the profile type taken from isCurrentUser, then hands the
     * item to the remote player's playNext.
     */
    override fun onEdit(musicResultVO: SearchItem) {
        AnalyticsReporter.getInstance().reportRecentlyPlayedSongClick(musicResultVO.serviceType, getProfileType(), PlayAction.PLAY_NEXT)
        androidPartyFacade.remote.playNext(musicResultVO)
    }

    /**
     * Deletes the item's playlist object in the background. continueWith runs whether or not the
     * delete succeeded, and postValue is used because that continuation may run off the main
     * thread.
     */
    override fun onDelete(musicResultVO: SearchItem) {
        musicResultVO.playlist
            .deleteInBackground()
            .continueWith {
                AnalyticsReporter.getInstance().reportRecentlyPlayedSongDelete()
                _musicDeleted.postValue(musicResultVO)
            }
    }

    /**
     * Starts the local and remote loads side by side. Both go through applyProfile, so whichever
     * finishes last decides the name and picture shown. Only the remote profile triggers the music
     * fetch, and only when shouldFetchMusic is true.
     */
    fun loadProfile(shouldFetchMusic: Boolean) {
        loadLocalProfile()
            .addCompletionListener(::onProfileLoaded)
            .attachTo(disposables)
        
        getProfile()
            .addListener(object : Future.Listener<UserProfile> {
                override fun onFailure(e: Exception) {
                    onLoadFailed()
                }

                override fun onSuccess(parseUserProfile: UserProfile) {
                    applyProfile(parseUserProfile)

                    if(shouldFetchMusic) {
                        fetchMusicList(parseUserProfile)
                    }
                }
            })
            .attachTo(disposables)
    }

    /**
     * i indexes musicResultVOList. Analytics gets the chosen item's service type, while
     * loadSearchResults gets the whole list together with the index.
     */
    override fun onMove(i: Int, musicResultVOList: ImmutableList<SearchItem>) {
        val playedItem = musicResultVOList.get(i)
        AnalyticsReporter.getInstance().reportRecentlyPlayedSongClick(playedItem.serviceType, getProfileType(), PlayAction.PLAY_NOW)
        androidPartyFacade.remote.loadSearchResults(i, musicResultVOList)
    }

    /**
     * Compares the signed-in profile's object id with the new id to set isOwnProfile, then loads
     * the profile with its music.
     */
    fun setUserId(userId: String) {
        this.userId = userId

        androidParseUserProvider.profileTask.addCompletionListener {
            if (it.isSuccess) {
                val profile = it.get()

                _isOwnProfile.value = profile.objectId == userId

            } else {
                onLoadFailed()
            }
        }.attachTo(disposables)

        loadProfile(true)
    }

    /**
     * Shows the cropped image at once, then uploads it and attaches it once both the upload and
     * the signed-in profile are available. Returns early when cropping produced no URI.
     */
    fun onImageCropped(result: CropImage.ActivityResult) {
        val croppedImageUri = result.uri ?: return

        // Report analytics
        val originalImageUri = result.originalUri
        // The original URI's scheme picks the analytics source: a content URI counts as a library
        // pick and a file URI as a camera shot. Any other scheme reports nothing.
        originalImageUri?.scheme?.let {
            if (it.startsWith(ContentResolver.SCHEME_CONTENT)) {
                AnalyticsReporter.getInstance().reportUserPhotoChange(SignInMethod.PROFILE, PhotoSource.LIBRARY)
            } else if (it.startsWith(ContentResolver.SCHEME_FILE)) {
                AnalyticsReporter.getInstance().reportUserPhotoChange(SignInMethod.PROFILE, PhotoSource.CAMERA)
            }
        }

        _profileImageUri.value = croppedImageUri

        // The upload reads the cropped file from the URI's path. The profile lookup is chained
        // inside the upload's success listener, so the photo is attached only after the file has
        // been saved.
        croppedImageUri?.path?.let { path ->
            val photoFile = ParseFile(File(path))
            val uploadTask = photoFile.saveInBackground()

            disposables.add(TaskConverter.taskToPromise(uploadTask).addSuccessListener {
                disposables.add(androidParseUserProvider.profileTask.addSuccessListener {
                    attachPhotoToProfile(photoFile, it)
                })
            })
        }
    }

    /**
     * Marks the picture as manually set and saves the profile. The completion listener ignores its
     * result and calls onProfileSaved in every case.
     */
    private fun attachPhotoToProfile(photoFile: ParseFile, parseUserProfile: UserProfile) {
        parseUserProfile.profilePicture = photoFile
        parseUserProfile.setProfilePictureSource("manual")

        disposables.add(parseObjectHelper
            .saveObject(parseUserProfile)
            .addCompletionListener {
                onProfileSaved(parseUserProfile)
            })
    }

    /**
     * Evicts the cached picture before signalling profileSaved, so observers that reload the
     * picture get the new one.
     */
    private fun onProfileSaved(parseUserProfile: UserProfile){
        applyProfileImage(parseUserProfile)
        _profileSaved.value = Unit
    }

    override fun onAdd(musicResultVO: SearchItem) {
        AnalyticsReporter.getInstance().reportRecentlyPlayedSongClick(musicResultVO.serviceType, getProfileType(), PlayAction.ADD_UP_NEXT)
        androidPartyFacade.remote.add(musicResultVO)
    }

    /**
     * Compares the shown id with the signed-in profile's id; getProfileType uses the result for
     * analytics.
     */
    fun isCurrentUser(): Boolean {
        return userId == androidParseUserProvider.currentProfile?.objectId
    }

    /**
     * Cancels everything in disposables so the attached callbacks stop once the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.cancel()
    }
}
