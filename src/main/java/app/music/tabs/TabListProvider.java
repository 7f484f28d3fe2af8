/*
 * Chooses which tabs a music service shows for a context. loadTabs looks up the user's plan,
 * defaults an empty context, and prefers the service's configured context tabs, falling back to
 * the built-in registry only for the music library and to an empty list otherwise.
 */
package app.music.tabs;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.configuration.MusicServiceTab;
import com.misalia.shared.model.configuration.MusicServiceTabs;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;

import app.shared.SharedContainerHolder;
import app.async.Option;
import app.timesync.settings.MusicServiceUserProvider;
import app.music.loader.TextUtils;
import app.di.Container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabListProvider {

    private static List<ContextTab> filterTabs(List<MusicServiceTabs> musicServiceTabs, String context, ServicePlan servicePlan) {
        List<ContextTab> tabs = new ArrayList<>();

        MusicServiceTabs bestMatch = null;
        for (MusicServiceTabs contextTab : musicServiceTabs) {
            if (contextTab.contextKey().equals(context)) {
                // Among entries for the context, the last with the exact plan wins, and a
                // plan-less entry counts only while nothing matched yet: with plan PREMIUM, [none,
                // PREMIUM] picks PREMIUM, while with plan FREE, [FREE, none] keeps FREE.
                if (contextTab.servicePlan() == servicePlan || (bestMatch == null && contextTab.servicePlan() == null)) {
                    bestMatch = contextTab;
                }
            }
        }

        if (bestMatch != null) {
            for (MusicServiceTab tab : bestMatch.tabs()) {
                tabs.add(new ContextTab(tab, context));
            }
        }

        return tabs;
    }

    public static List<ContextTab> loadTabs(MusicService musicService, String context, boolean searchFeatureEnabled) {
        Container container = SharedContainerHolder.sharedContainer();
        MusicServiceUserProvider musicServiceUserProvider = container.getInstance(MusicServiceUserProvider.class);
        MusicServiceUser musicServiceUser = musicServiceUserProvider.getUser(musicService.type());
        ServicePlan servicePlan = servicePlanOf(musicServiceUser);

        List<MusicServiceTabs> musicServiceTabs = musicService.musicServiceConfiguration().contextTabs();

        if (TextUtils.isNullOrEmpty(context)) {
            // A null or empty context becomes search when the search feature is on, else explore.
            context = searchFeatureEnabled ? "search" : "explore";
        }

        if (musicServiceTabs != null && !musicServiceTabs.isEmpty()) {
            return filterTabs(musicServiceTabs, context, servicePlan);

        } else if (musicService.type() == MusicService.Type.MUSICLIBRARY) {
            return TabRegistry.tabsFor(context);

        } else {
            return Collections.emptyList();
        }
    }

    private static ServicePlan servicePlanOf(MusicServiceUser user) {
        if (user != null) {
            // FREE is passed as the fallback to orElse; a missing user gives null, which
            // filterTabs matches only against entries without a plan, so the last such entry wins.
            return Option.some(user.servicePlan()).orElse(ServicePlan.FREE);
        }
        return null;
    }
}
