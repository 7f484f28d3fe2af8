/*
 * Shows a user's profile screen: a collapsing header with name and circular photo, and a list of
 * recently played songs. ProfileViewModel LiveData flows through the observers in observeViewModel
 * into the views and RecentlyPlayedAdapter2. User actions flow back through the options menu, the
 * list callbacks and onActivityResult. Whether the profile is the current user's decides which
 * menu items, edit controls, swipe-to-delete and photo cropping are offered. The player session's
 * metadata and state streams refresh the list and can close an open overflow menu.
 */
package com.misalia.android.ui.profile2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.CircleTransformation
import com.misalia.android.common.helpers.DeviceUtils2
import com.misalia.android.common.navigation.Navigator
import com.misalia.android.extensions.gone
import com.misalia.android.extensions.invisible
import com.misalia.android.extensions.setClickAction
import com.misalia.android.extensions.visible
import com.misalia.android.party.PartyRole2
import com.misalia.android.ui.activity.AmpBaseActivity
import com.misalia.android.ui.activity.SettingsActivity
import com.misalia.android.ui.activity.ShareProfileActivity
import com.misalia.android.ui.auth.profile.EditProfileNameActivity
import com.misalia.android.ui.player.search.SearchItem
import com.misalia.android.ui.view.OverflowMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.dralanor.scratch.dispatch.MainThreadDispatcher
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import app.party.endpoint.UserBlockingList
import app.music.availability.MusicAvailabilityPolicy
import app.shared.SharedContainerHolder
import app.analytics.AnalyticsReporter
import app.tracking.ActionSource
import app.async.ImmutableList
import app.async.Option
import app.analytics2.IdGenerator
import javax.inject.Inject

class Profile2Activity : AmpBaseActivity(), SearchItem.ItemListener, RecentlyPlayedSwipeCallback.SwipeActionListener {

    /**
     * Injected in initApp; the viewModels delegate in observeViewModel reads it when the view
     * model is first created, so injection must come before observeViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in observeViewModel; onCreateOptionsMenu, updateEditMenuVisibility and the list
     * callbacks all assume it is already set.
     */
    private lateinit var viewModel: ProfileViewModel
    /**
     * Holds the actionShare item, whose visibility depends on the profile name loading, so the
     * profileName observer can update it later. Null until the menu has been built.
     */
    private var editMenuItem: MenuItem? = null
    /**
     * Scroll flags read from the layout before disableCollapsing sets them to 0, so
     * enableCollapsing can put the layout's own flags back.
     */
    private var collapsedScrollFlags: Int = 0
    /**
     * Kept so dismissPopupAndRefresh can close the last opened row menu when queue control is
     * lost.
     */
    private var moreOptionsPopup: OverflowMenu? = null

    /**
     * Looked up lazily from the shared container. Both the adapter and onItemBindView use it to
     * check whether a song may be played.
     */
    private val playHistoryProvider: MusicAvailabilityPolicy by lazy {
        SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy::class.java)
    }

    /**
     * Created on first use in setupViews. It receives this activity as its item listener.
     */
    private val adapter: RecentlyPlayedAdapter2 by lazy {
        RecentlyPlayedAdapter2(this, playHistoryProvider)
    }

    private val imageTarget = CircleTransformation()

    /**
     * Read from the launching intent on every access; null when the extra is missing.
     */
    private val profileId: String?
        get() = intent.getStringExtra("PROFILE_ID")

    /**
     * Order matters here. The content view must exist before setupViews looks up views. Injection
     * must happen before observeViewModel builds the view model. The user id is set only after the
     * observers are registered.
     */
    override fun initApp(savedInstanceState: Bundle?) {
        super.initApp(savedInstanceState)
        ButterKnife.bind(this)
        setContentView(R.layout.activity_profile2)
        AmpApplication.getAppComponent().inject(this)
        setupViews()
        observeViewModel()

        // Without a PROFILE_ID extra, setUserId is never called.
        profileId?.let {
            viewModel.setUserId(it)
        }

        partyController.player?.let {
            adapter.setPlaybackPermissions(it.controls)
        }

        // With an active session, each metadata change and each distinct state change is delivered
        // on the main thread. Both dismiss the overflow menu if needed and refresh the list.
        partyController.player?.let { session ->
            adapter.setPlaybackPermissions(session.controls)
            subscriptions.add(
                session.metadata.observeChanges().observeOn(MainThreadDispatcher.create()).subscribe { _, _ ->
                    dismissPopupAndRefresh()
                },
            )
            subscriptions.add(
                session.stateStream.distinctUntilChanged().observeOn(MainThreadDispatcher.create()).subscribe { _, _ ->
                    dismissPopupAndRefresh()
                },
            )
        }
    }

    /**
     * Visibility is decided per item from isCurrentUser. The two follow items use the
     * UserBlockingList state, so exactly one of them shows on another user's profile.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val isCurrentUser = viewModel.isCurrentUser()

        menuInflater.inflate(R.menu.menu_profile, menu)

        if (menu != null && menu.size() > 0) {
            for (itemIndex in 0 until menu.size()) {
                val item = menu.getItem(itemIndex)

                when (item.itemId) {
                    R.id.actionDeleteFollowing -> {
                        item.isVisible = !isCurrentUser && !isFollowing()
                    }
                    R.id.actionSave -> {
                        item.isVisible = !isCurrentUser
                    }
                    R.id.actionSettings -> {
                        item.isVisible = isCurrentUser
                    }
                    // actionShare is not set from isCurrentUser; it shows once the profile name
                    // has a value.
                    R.id.actionShare -> {
                        editMenuItem = item
                        updateEditMenuVisibility()
                    }
                    // actionAddFollowing (which unblocks) shows when isFollowing() is true, and
                    // actionDeleteFollowing (which blocks) shows when it is false. followUser and
                    // unfollowUser call invalidateOptionsMenu, so the pair swaps after each tap.
                    R.id.actionAddFollowing -> {
                        item.isVisible = !isCurrentUser && isFollowing()
                    }
                }
            }
        }

        return true
    }

    /**
     * Each handled item consumes the event. Any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionSave -> {
                saveProfileName()
                return true
            }
            R.id.actionSettings -> {
                openSettings()
                return true
            }
            R.id.actionAddFollowing -> {
                followUser()
                return true
            }
            R.id.actionDeleteFollowing -> {
                unfollowUser()
                return true
            }
            R.id.actionShare -> {
                shareProfile()
                return true
            }
            android.R.id.home -> {
                navigateBack()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Part of SearchItem.ItemListener; this screen has nothing to load on demand and no search to
     * clear.
     */
    override fun onMoreRequested() {
    }

    override fun onSearchCleared() {
    }

    /**
     * Unplayable songs are ignored. Otherwise the tap either opens the row menu or sends the
     * single song to viewModel.onMove at index 0.
     */
    override fun onItemBindView(
        v: View?,
        musicResultVOs: ImmutableList<SearchItem>,
        position: Int,
        vMoreOption: Option<View>,
    ) {
        // -1 is the no-position value; it is rejected before any list lookup.
        if (position == -1) return

        val musicResultVO = musicResultVOs.get(position)
        if (!playHistoryProvider.availabilityForSongAny(musicResultVO.song).isAllowed) return

        // With a session whose queue has upcoming songs, a tap opens the row's overflow menu,
        // and only if a more-option view exists. Otherwise the single song plays at once.
        if (partyController.player != null && !partyController.player!!.queue.upcomingSongs.isEmpty()) {
            // Option.forEach runs only when a more-option view was supplied, so without one the
            // tap does nothing.
            vMoreOption.forEach {
                onItemClick(it, musicResultVOs, position)
            }
        } else {
            viewModel.onMove(0, ImmutableList.singleton(musicResultVO))
        }
    }

    /**
     * Called by RecentlyPlayedSwipeCallback, which is attached only on the user's own profile. The
     * musicDeleted observer removes the row once the view model confirms the deletion.
     */
    override fun onItemSwiped(musicResultVO: SearchItem) {
        viewModel.onDelete(musicResultVO)
    }

    /**
     * Builds a fresh OverflowMenu for just the tapped song, anchored on v. It is kept in
     * moreOptionsPopup so later session changes can close it.
     */
    override fun onItemClick(v: View, musicResultVOs: ImmutableList<SearchItem>, position: Int) {
        if (position == -1) return
        val isCurrentUser = viewModel.isCurrentUser()
        val items = ImmutableList.singleton(musicResultVOs.get(position))
        moreOptionsPopup = OverflowMenu(
            v,
            items,
            0,
            viewModel,
            isCurrentUser,
            this,
        )
        // The menu is shown only when at least one entry is visible, so an empty menu never opens.
        moreOptionsPopup?.run {
            if (hasVisibleItems2()) {
                show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // The cropped image is passed on only when cropping finished with RESULT_OK; a
            // cancelled crop is ignored.
            PICK_IMAGE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = CropImage.getActivityResult(data)
                    viewModel.onImageCropped(result)
                }
            }
            // Settings is also started with this request code, so returning from either screen
            // reloads the profile. The reload skips music and ignores resultCode.
            REQUEST_CODE_EDIT_PROFILE_NAME -> {
                viewModel.loadProfile(shouldFetchMusic = false)
            }
        }
    }

    private fun observeViewModel() {
        // Using the property delegate creates or reuses the view model scoped to this activity,
        // built with the injected factory.
        val viewModel: ProfileViewModel by viewModels { viewModelFactory }
        this.viewModel = viewModel

        // Runs again on every emission, switching the screen between owner mode (edit link, photo
        // button, swipe-to-delete, tap-to-crop) and viewer mode with the click listeners cleared.
        viewModel.isOwnProfile.observe(this) { isCurrentUser ->
            if (isCurrentUser) {
                findViewById<TextView>(R.id.tvEdit).visible()
            } else {
                findViewById<TextView>(R.id.tvEdit).gone()
            }

            if (isCurrentUser) {
                findViewById<ImageButton>(R.id.btChangePhoto).visible()
            } else {
                findViewById<ImageButton>(R.id.btChangePhoto).gone()
            }

            // The owner's title sits higher to make room for the edit controls below it.
            val marginResId = if (isCurrentUser) {
                R.dimen.profile_expanded_title_margin_bottom
            } else {
                R.dimen.profile_expanded_collapsed_title_margin_bottom
            }

            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).apply {
                expandedTitleMarginBottom = resources.getDimensionPixelSize(marginResId)
            }

            if (isCurrentUser) {
                val recentlyPlayedItemTouchHelper = ItemTouchHelper(RecentlyPlayedSwipeCallback(adapter, this))
                recentlyPlayedItemTouchHelper.attachToRecyclerView(findViewById(R.id.rvRecentlyPlayed))

                findViewById<ImageView>(R.id.ivProfile).apply {
                    setClickAction { startImageCrop() }
                }

                findViewById<ImageButton>(R.id.btChangePhoto).apply {
                    setClickAction { startImageCrop() }
                }
            } else {
                findViewById<ImageView>(R.id.ivProfile).setOnClickListener(null)
                findViewById<ImageButton>(R.id.btChangePhoto).setOnClickListener(null)
            }

            // Passes the ownership flag to the adapter as well, so its rows depend on whether the
            // viewer owns the profile.
            adapter.setForceAllowed(isCurrentUser)
        }

        // Whenever the name changes, it becomes the toolbar title and decides whether the stored
        // actionShare item is shown.
        viewModel.profileName.observe(this) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = it
            updateEditMenuVisibility()
        }

        // Loads the photo cropped into a circle. The default drawable appears while loading and if
        // loading fails.
        viewModel.profileImageUri.observe(this) {
            Picasso.get()
                .load(it)
                .transform(imageTarget)
                .placeholder(R.drawable.ic_profile_default)
                .error(R.drawable.ic_profile_default)
                .into(findViewById<ImageView>(R.id.ivProfile))
        }

        // The first result ends loading. An empty list shows the empty state and keeps the header
        // fixed, and a non-empty list fills the adapter and lets the header collapse.
        viewModel.musicResults.observe(this) { results ->
            findViewById<ProgressBar>(R.id.progressBar).invisible()

            if (results.isEmpty()) {
                findViewById<LinearLayout>(R.id.flEmptyState).visible()
                disableCollapsing()
            } else {
                findViewById<LinearLayout>(R.id.flEmptyState).invisible()
                adapter.setItems(results)
                enableCollapsing()
            }
        }

        viewModel.profileSaved.observe(this) { adapter.refresh() }

        // After removing the row, an emptied list expands the header with animation so it is not
        // left collapsed over nothing.
        viewModel.musicDeleted.observe(this) { music ->
            adapter.removeItem(music)

            val isEmpty = adapter.itemCount == 0
            if (isEmpty) {
                findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
            }

            findViewById<LinearLayout>(R.id.flEmptyState).visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Sets up the toolbar, the collapse state, the edit link, the fading toolbar content, the
     * progress bar position and the recently played list. It does not touch the view model.
     */
    private fun setupViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).apply {
            collapsedScrollFlags = (layoutParams as AppBarLayout.LayoutParams).scrollFlags
        }

        // The header starts fixed until musicResults reports a non-empty list.
        disableCollapsing()

        findViewById<TextView>(R.id.tvEdit).setClickAction {
            Navigator.newActivityLauncher(this@Profile2Activity, EditProfileNameActivity::class.java)
                .startForResult(REQUEST_CODE_EDIT_PROFILE_NAME)
        }

        findViewById<AppBarLayout>(R.id.appBar).apply {
            addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    val factor = 1.5f
                    // For example, with totalScrollRange 300 and verticalOffset -100: 100 × 1.5 /
                    // 300 = 0.5, so alpha is 0.5. At -200 the ratio reaches 1 and the toolbar
                    // content is fully transparent, two-thirds of the way through the collapse.
                    val alpha = 1f - Math.min(Math.abs(verticalOffset * factor / appBarLayout.totalScrollRange), 1f)

                    this@Profile2Activity.findViewById<ConstraintLayout>(R.id.clToolbar).alpha = alpha
                },
            )

            // Hack adjust progress bar vertical margin after layout inflate and measure
            post {
                // Runs after the app bar has been measured, so the heights are real.
                this@Profile2Activity.findViewById<ProgressBar>(R.id.progressBar).apply {
                    val layoutParams = (this@Profile2Activity.findViewById<ProgressBar>(R.id.progressBar).layoutParams) as CoordinatorLayout.LayoutParams
                    // Places the bar just below the header and the recently played frame; heights
                    // of 600 and 120 px give a top margin of 720. The bar becomes visible only
                    // after it has been moved.
                    layoutParams.topMargin = this@Profile2Activity.findViewById<AppBarLayout>(R.id.appBar).height + this@Profile2Activity.findViewById<FrameLayout>(R.id.flRecentlyPlayed).height
                    setLayoutParams(layoutParams)
                    visible()
                }
            }
        }

        // The adapter gets the profile id before it is attached, so rows are bound with it from
        // the first layout.
        adapter.setCurrentUserId(profileId)
        findViewById<RecyclerView>(R.id.rvRecentlyPlayed).adapter = adapter
        findViewById<RecyclerView>(R.id.rvRecentlyPlayed).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvRecentlyPlayed).setHasFixedSize(true)
    }

    /**
     * Reports the profile id and the current name value, which may be null, to AnalyticsReporter,
     * then confirms with a toast.
     */
    private fun saveProfileName() {
        AnalyticsReporter.getInstance().reportUserReport(profileId, viewModel.profileName.getValue())
        Toast.makeText(this, R.string.profile_name_saved, Toast.LENGTH_SHORT).show()
    }

    private fun openSettings() {
        SettingsActivity.createIntent(this).startForResult(REQUEST_CODE_EDIT_PROFILE_NAME)
    }

    private fun shareProfile() {
        // A new id is generated for each share.
        val analyticsId = IdGenerator.generateId()

        ShareProfileActivity.newProfileShareBuilder(
            this,
            ActionSource.PROFILE,
            analyticsId,
            profileId,
            viewModel.profileName.getValue(),
            viewModel.isCurrentUser(),
        ).start()
    }

    /**
     * Fetches the shared UserBlockingList on each call and unblocks profileId.
     * invalidateOptionsMenu then rebuilds the menu with the other follow item.
     */
    private fun followUser() {
        val userBlockingList = SharedContainerHolder.sharedContainer().getInstance(UserBlockingList::class.java)
        userBlockingList.unblock(profileId)
        Toast.makeText(this, R.string.action_you_following, Toast.LENGTH_SHORT).show()
        invalidateOptionsMenu()
    }

    /**
     * Mirror of followUser: it blocks profileId and rebuilds the menu.
     */
    private fun unfollowUser() {
        val userBlockingList = SharedContainerHolder.sharedContainer().getInstance(UserBlockingList::class.java)
        userBlockingList.block(profileId)
        Toast.makeText(this, R.string.action_user_blocked, Toast.LENGTH_SHORT).show()
        invalidateOptionsMenu()
    }

    /**
     * Asks for a square 500×500 image with guidelines. The crop outline is a rectangle on Pie or
     * later and an oval on earlier versions. The result comes back through onActivityResult.
     */
    private fun startImageCrop() {
        CropImage.activity(null)
            .setCropShape(if (DeviceUtils2.isPieOrLater()) CropImageView.CropShape.RECTANGLE else CropImageView.CropShape.OVAL)
            .setAspectRatio(1, 1)
            .setRequestedSize(500, 500)
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }

    /**
     * Both steps are needed: zero scroll flags stop the toolbar from scrolling, and removing the
     * behavior stops the app bar from reacting to the list's scrolling.
     */
    private fun disableCollapsing() {
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).apply {
            val layoutParams = layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = 0
            setLayoutParams(layoutParams)
        }

        findViewById<AppBarLayout>(R.id.appBar).apply {
            val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior = null
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Undoes disableCollapsing, restoring the saved flags and attaching a new
     * AppBarLayout.Behavior.
     */
    private fun enableCollapsing() {
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).apply {
            val layoutParams = layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = collapsedScrollFlags
            setLayoutParams(layoutParams)
        }

        findViewById<AppBarLayout>(R.id.appBar).apply {
            val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior = AppBarLayout.Behavior()
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Does nothing until the menu has been built; onCreateOptionsMenu calls it again once the item
     * is stored.
     */
    private fun updateEditMenuVisibility() {
        editMenuItem?.isVisible = viewModel.profileName.value != null
    }

    // Non-guests always have control; guests only when the queue allows them.
    private fun canControlQueue(): Boolean {
        return if (partyController.role == PartyRole2.GUEST) {
            // A guest with no active player cannot control the queue.
            partyController.player?.controls?.isAddMusicAllowed ?: false
        } else {
            true
        }
    }

    /**
     * Returns UserBlockingList.isBlockedId for profileId; onCreateOptionsMenu uses it to choose
     * between the two follow items.
     */
    private fun isFollowing(): Boolean {
        val userBlockingList = SharedContainerHolder.sharedContainer().getInstance(UserBlockingList::class.java)
        return userBlockingList.isBlockedId(profileId)
    }

    /**
     * An open menu stays open while the user can still control the queue. The list is refreshed on
     * every call.
     */
    private fun dismissPopupAndRefresh() {
        moreOptionsPopup?.run {
            if (!canControlQueue()) dismiss()
        }

        adapter.refresh()
    }

    /**
     * Request codes for onActivityResult; the edit-name screen and settings both use
     * REQUEST_CODE_EDIT_PROFILE_NAME.
     */
    companion object {
        private const val PICK_IMAGE_REQUEST = 203
        private const val REQUEST_CODE_EDIT_PROFILE_NAME = 1005
    }
}
