/*
 * Shows the results of one SearchSession. onViewCreated tints the loading bar and embeds a
 * StaticSearchResultFragment in fl_result_content, then may start a load. onStart attaches a
 * SearchResultsObserver to the session's results observable, and onStop calls subscriptions.a().
 * search and clearSearch write the query to the session. showResults turns MediaSources into
 * PlaybackStates and pushes them into the child fragment. showLoading switches straight to the
 * progress bar. The other three loading methods fade the bar out and hand the rest of the work to
 * end-action classes.
 */
package com.misalia.android.music.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.view.ArtworkLoader;
import com.misalia.android.common.view.ViewUtils;
import com.misalia.android.music.PlaybackState;
import com.misalia.core.analytics.AnalyticsTracker;
import com.misalia.core.music.model.MediaSource;
import com.misalia.core.music.model.MusicSourceType;
import com.misalia.shared.search.model.session.SearchSession;
import com.dralanor.scratch.b.j.au;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PagedSearchResultFragment extends BaseSearchFragment {
    @InjectView(R.id.fl_result_content)
    FrameLayout flResultContent;
    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;
    @InjectView(R.id.ll_empty_results)
    LinearLayout llEmptyResults;
    @InjectView(R.id.tv_empty_results)
    TextView tvEmptyResults;
    @InjectView(R.id.iv_empty_result_glass)
    ImageView ivEmptyResultGlass;
    @InjectView(R.id.v_empty_library)
    View vEmptyLibrary;
    @InjectView(R.id.v_empty_result)
    View vEmptyResult;

    /**
     * Created in onViewCreated only when both session and config exist. While it is null,
     * showResults does nothing.
     */
    StaticSearchResultFragment staticResultFragment;

    /**
     * Read from the arguments in onViewCreated and passed on to PlaybackState.fromMediaSources. It
     * is true until then.
     */
    private boolean withCategory = true;
    private com.dralanor.scratch.b.e.b_2 subscriptions = new com.dralanor.scratch.b.e.b_2();

    /**
     * The flags and the fetch URL travel in the argument bundle. Config and session are set
     * directly on the instance, not in the bundle. Each instance gets a fresh random UUID as
     * uniqueId.
     */
    public static PagedSearchResultFragment newInstance(
            boolean withCategory, int paddingTop, boolean autoSearch, boolean emptyState, String fetchURL,
            SearchConfig config, SearchSession session) {
        PagedSearchResultFragment fragment = new PagedSearchResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("withCategory", withCategory);
        args.putInt("paddingTop", paddingTop);
        args.putBoolean("autoSearch", autoSearch);
        args.putBoolean("emptyState", emptyState);
        args.putString("fetchURL", fetchURL);
        args.putString("uniqueId", UUID.randomUUID().toString());
        fragment.setArguments(args);
        fragment.setConfig(config);
        fragment.setSession(session);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paged_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SearchSession session = getSession();
        SearchConfig config = getConfig();
        // Without both a session and a config, none of the setup below runs, so
        // staticResultFragment stays null.
        if (session != null && config != null) {
            withCategory = getArguments().getBoolean("withCategory");
            int paddingTop = getArguments().getInt("paddingTop");

            // The progress bar takes the accent color that ArtworkLoader gives for the session's
            // music source type.
            ViewUtils.tintProgressBar(pbLoading, getResources().getColor(
                    ArtworkLoader.forType(session.getMusicSource().getType()).getAccentColor()));

            // SRC_IN keeps the image's alpha shape but replaces its color with this fixed one.
            ivEmptyResultGlass.setColorFilter(0x66E8EDCE, PorterDuff.Mode.SRC_IN);

            // The child gets the top padding, the fetch URL, and a LoadingScrollListener built
            // from this fragment and its session.
            staticResultFragment = StaticSearchResultFragment.newInstance(
                    paddingTop,
                    getFetchUrl(), config, new LoadingScrollListener(this, session));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace removes any fragment already in fl_result_content, so a recreated view does
            // not stack a second child.
            transaction.replace(R.id.fl_result_content, staticResultFragment);
            transaction.commit();

            // With autoSearch on, the session is reset and then loaded, in that order.
            if (isAutoSearch()) {
                session.reset();
                session.load();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        SearchSession session = getSession();
        if (session != null) {
            // The value returned when SearchResultsObserver is attached to the results observable
            // is handed to subscriptions.b(). onStop then calls subscriptions.a().
            subscriptions.b(session.getResultsObservable().a(new SearchResultsObserver(this), au.a()));

            // If no load is running when the fragment starts, the bar may be faded out at once,
            // subject to isEmptyState().
            if (!session.isLoading()) {
                fadeOutLoadingIfNeeded();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs on every stop and pairs with the call in onStart, so each start attaches a fresh
        // observer.
        subscriptions.a();
    }

    @Override
    public void clearSearch() {
        SearchSession session = getSession();
        if (session != null) {
            // The query becomes the empty string and the child is shown an empty list. Unlike
            // search, no load is started here.
            session.setQuery("");
            showResults(new ArrayList<MediaSource>());

            // Unlike onStart, this fade also requires the fragment to be visible.
            if (!session.isLoading() && isFragmentVisible()) {
                fadeOutLoadingIfNeeded();
            }
        }
    }

    @Override
    public void search(String query) {
        // Each call sets the query and starts a load. With no session, the call is ignored.
        if (getSession() != null) {
            getSession().setQuery(query);
            getSession().load();
        }
    }

    /**
     * Converts the list with the session's source type, the config's item listener and
     * withCategory. The child then caches the result under its own id, so it survives until that
     * child's view exists.
     */
    private void showResults(List<MediaSource> mediaSources) {
        SearchSession session = getSession();
        SearchConfig config = getConfig();
        if (staticResultFragment != null && session != null && config != null) {
            List<PlaybackState> playbackStates = PlaybackState.fromMediaSources(session.getMusicSource().getType(),
                    mediaSources, config.getItemListener(), withCategory);
            staticResultFragment.updateResults(playbackStates);
        }
    }

    /**
     * Only the progress bar is visible, at full alpha. The content and the three empty views are
     * set to alpha 0 and GONE, so later fades start from transparent.
     */
    final void showLoading() {
        pbLoading.setAlpha(1.0f);
        pbLoading.setVisibility(View.VISIBLE);

        flResultContent.setAlpha(0.0f);
        flResultContent.setVisibility(View.GONE);

        llEmptyResults.setAlpha(0.0f);
        llEmptyResults.setVisibility(View.GONE);

        vEmptyLibrary.setAlpha(0.0f);
        vEmptyLibrary.setVisibility(View.GONE);

        vEmptyResult.setAlpha(0.0f);
        vEmptyResult.setVisibility(View.GONE);
    }

    final void hideLoading() {
        SearchSession session = getSession();
        if (session != null) {
            // For the music library source, the analytics tracker is told that library loading has
            // ended before the bar fades.
            if (MusicSourceType.MUSICLIBRARY == session.getMusicSource().getType()) {
                AnalyticsTracker.getInstance().setLibraryLoading(false);
            }

            // Fades the bar to fully transparent, and HideLoadingAction runs when the animation
            // ends.
            pbLoading.animate().alpha(0.0f).withEndAction(new HideLoadingAction(this));
        }
    }

    final void finishLoading() {
        // The same fade as hideLoading, but without the session check or the analytics call, and
        // it ends in FinishLoadingAction.
        pbLoading.animate().alpha(0.0f).withEndAction(new FinishLoadingAction(this));
    }

    private void fadeOutLoadingIfNeeded() {
        // Fades only when isEmptyState() is true. Otherwise the bar is left as it is.
        if (isEmptyState()) {
            pbLoading.animate().alpha(0.0f).withEndAction(new FadeOutLoadingAction(PagedSearchResultFragment.this));
        }
    }
}
