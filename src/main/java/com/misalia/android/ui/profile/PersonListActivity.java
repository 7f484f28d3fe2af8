/*
 * Shows a list of the people who follow, or are followed by, the profile whose id comes in the
 * launching Intent, picked by the Intent's "type" extra. The two static factories build that
 * Intent. onCreateActivity picks the title and adapter and starts loadPersons. loadPersons fetches
 * the current profile, then the shown one, and on the main thread stores its count and page stream
 * before setupList wraps the adapter. Further pages are pulled from personStream in the listener
 * given to that wrapper, and the results are added to the adapter back on the main thread.
 */
package com.misalia.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.data.ProfileRepository;
import com.misalia.android.common.parse.ParsePage;
import com.misalia.android.common.parse.ParseUserProfile;
import com.misalia.android.ui.activity.BaseActivity;
import com.misalia.android.ui.view.format.CountFormatter;
import com.misalia.core.social.model.PersonListType;
import com.misalia.core.async.Stream;
import com.misalia.core.async.Task;

import java.util.List;

public class PersonListActivity extends BaseActivity {

    /**
     * Expected to be filled by the component's inject call in onCreateActivity, which runs before
     * loadPersons uses it.
     */
    ProfileRepository profileRepository;

    /**
     * Created in onCreateActivity only when the type extra is one of the two known list types;
     * otherwise it stays null.
     */
    private PersonListAdapter adapter;
    /**
     * Built fresh by setupList around adapter each time the shown profile loads, then set as the
     * RecyclerView's adapter.
     */
    private me.henrytao.a.a.b_2 loadMoreAdapter;
    /**
     * Read from the "profileId" extra. When it is null, loadPersons starts no fetch and the
     * progress bar stays shown.
     */
    private String profileId;
    /**
     * Object id of the current profile. It is set in loadPersons before the shown profile is
     * fetched and is handed to the adapter in setupList.
     */
    private String currentUserId;

    /**
     * Starts empty, so the load-more listener has nothing to page through until loadPersons
     * replaces it with the shown profile's follower or followee pages.
     */
    private Stream<ParsePage<ParseUserProfile>> personStream = Stream.empty();

    @InjectView(R.id.rv_person_view)
    RecyclerView rvPersonList;

    @InjectView(R.id.progress)
    ProgressBar progress;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.tv_count)
    TextView tvCount;

    /**
     * The two factories differ only in the "type" value, which must match the strings isListType
     * compares against.
     */
    public static Intent createFolloweeIntent(Context context, String userId) {
        Intent intent = new Intent(context, PersonListActivity.class);
        intent.putExtra("profileId", userId);
        intent.putExtra("type", "followeeList");
        return intent;
    }

    public static Intent createFollowersIntent(Context context, String userId) {
        Intent intent = new Intent(context, PersonListActivity.class);
        intent.putExtra("profileId", userId);
        intent.putExtra("type", "followersList");
        return intent;
    }


    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        AmpApplication.getComponent().inject(this);
        setupWindow();
        setContentView(R.layout.activity_person_list);

        // This first setup is provisional: setupList later replaces both the layout manager and
        // the adapter once data arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPersonList.setHasFixedSize(true);
        rvPersonList.setAdapter(adapter);
        rvPersonList.setLayoutManager(layoutManager);

        // Guarded because an Intent started without extras returns a null bundle.
        profileId = (getIntent().getExtras() != null) ? getIntent().getExtras().getString("profileId") : null;

        // A missing or unknown type leaves the title unset, adapter null and no load started.
        if (isListType("followeeList")) {
            tvTitle.setText(R.string.following);
            adapter = new PersonListAdapter(PersonListType.LIST_FOLLOWING);
            loadPersons();
        } else if (isListType("followersList")) {
            tvTitle.setText(R.string.followers);
            adapter = new PersonListAdapter(PersonListType.LIST_FOLLOWERS);
            loadPersons();
        }
    }

    @OnClick(R.id.btn_back)
    void onBackClicked() {
        onBackPressed();
    }

    /**
     * Disables the list while loading. GONE, not INVISIBLE, frees the progress bar's space when it
     * is hidden.
     */
    private void setLoading(boolean isLoading) {
        rvPersonList.setEnabled(!isLoading);
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void hideLoading() {
        setLoading(false);
    }

    /**
     * The fetches are chained: the current profile's id must be known before setupList passes it
     * to the adapter. Every UI change is posted to the main looper, so it runs on the main thread
     * whatever thread the callbacks arrive on.
     */
    private void loadPersons() {
        setLoading(true);

        if (profileId != null) {
            // Only success is handled on this task; if it fails, nothing in this method hides the
            // progress bar.
            profileRepository.getCurrentProfile()
                    .thenAccept(new Task.SuccessCallback<ParseUserProfile>() {
                        @Override
                        public void onSuccess(ParseUserProfile parseUserProfile) {
                            currentUserId = parseUserProfile.getObjectId();
                            profileRepository.getProfile(profileId)
                                    .observe(new Task.ResultCallback<ParseUserProfile>() {
                                        @Override
                                        public void onResult(final ParseUserProfile user) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The type is checked again here, so the count and
                                                    // the stream always come from the same side, for
                                                    // example the follower count with the follower pages
                                                    // for "followersList".
                                                    if (isListType("followersList")) {
                                                        tvCount.setText(CountFormatter.format(getResources(), user.getFollowerCount()));
                                                        personStream = Stream.of(user.getFollowers());
                                                    } else if (isListType("followeeList")) {
                                                        tvCount.setText(CountFormatter.format(getResources(), user.getFolloweeCount()));
                                                        personStream = Stream.of(user.getFollowees());
                                                    }

                                                    setupList();
                                                }
                                            });
                                        }

                                        // If the shown profile fails to load, only the progress
                                        // bar is cleared; no count is set and the list gets no
                                        // items.
                                        @Override
                                        public void onError(Throwable throwable) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoading();
                                                }
                                            });
                                        }
                                    });

                        }
                    });
        }
    }

    /**
     * The current user id is set on the adapter before the wrapper is built around it. The
     * RecyclerView's layout manager and adapter are then swapped for the wrapped one.
     */
    private void setupList() {

        adapter.setCurrentUserId(currentUserId);
        loadMoreAdapter = new me.henrytao.a.b_2(adapter) {
            @Override
            public RecyclerView.ViewHolder a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder b(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                return null;
            }
        };
        loadMoreAdapter.b(true);
        loadMoreAdapter.a(5);
        // The listener receives the wrapper and starts the next page load from each page source in
        // personStream.
        loadMoreAdapter.a(new me.henrytao.a.a.b_2.a_2() {
            @Override
            public void a(final me.henrytao.a.a.b_2 wrapper) {
                // flatMap turns each page source into the pending loads returned by loadNext, and
                // forEach observes each one. An empty personStream starts no load, so wrapper.b()
                // is not called.
                personStream
                        .flatMap(new Stream.Mapper<ParsePage<ParseUserProfile>, Task<List<ParseUserProfile>>>() {
                            @Override
                            public Stream<Task<List<ParseUserProfile>>> apply(ParsePage<ParseUserProfile> parseUserProfileParsePage) {
                                return parseUserProfileParsePage.loadNext();
                            }
                        }).forEach(new Stream.Consumer<Task<List<ParseUserProfile>>>() {
                    @Override
                    public void accept(Task<List<ParseUserProfile>> task) {
                        task.observe(new Task.ResultCallback<List<ParseUserProfile>>() {
                            @Override
                            public void onResult(final List<ParseUserProfile> parseUserProfiles) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Loading is cleared and the new profiles are appended
                                        // before wrapper.b() is called, all on the main thread.
                                        setLoading(false);
                                        adapter.addProfiles(parseUserProfiles);
                                        wrapper.b();
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Errors also end with wrapper.b(), so the wrapper gets the same
                                // call after success and after failure.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        wrapper.b();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        // Fixed size is turned off because appended pages grow the list. A new layout manager
        // built on this activity replaces the one from onCreateActivity.
        rvPersonList.setHasFixedSize(false);
        rvPersonList.setLayoutManager(new LinearLayoutManager(this));
        // The field's declared type is cast to the class the wrapper was created from before it is
        // set as the adapter.
        rvPersonList.setAdapter((me.henrytao.a.b_2) loadMoreAdapter);
    }

    /**
     * Compares the launching Intent's "type" extra with listType, case-sensitively. A missing
     * bundle or missing extra gives false, and the extras are read again on every call.
     */
    private boolean isListType(String listType) {
        boolean isType = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String list_type = bundle.getString("type");
            isType = (list_type != null && list_type.equals(listType));
        }
        return isType;
    }

}
