/*
 * Holds the built-in tabs for the music library, filled once when the class loads: explore and
 * search get artists, albums, songs and playlists tabs that filter with the tab, while artists,
 * albums and playlists contexts each get one tracks tab that filters with its parent.
 */
package app.music.tabs;

import com.misalia.shared.model.configuration.MusicServiceTabImpl;

import app.async.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TabRegistry {

    private static final Map<String, List<ContextTab>> tabsByContext = new HashMap<>();

    static {
        addTabs("explore", true, false, "artists", "albums", "songs", "playlists");
        addTabs("search", true, false, "artists", "albums", "songs", "playlists");
        addTabs("artists", false, true, "tracks");
        addTabs("albums", false, true, "tracks");
        addTabs("playlists", false, true, "tracks");
    }

    private static void addTabs(String context, boolean filterWithTab, boolean filterWithParent, String ...tabs) {
        List<ContextTab> contextTabs = tabsByContext.get(context);
        // Appends to any list already stored, so repeating a context adds its tabs again.
        if (contextTabs == null) {
            contextTabs = new ArrayList<>();
        }

        for (String id : tabs) {
            MusicServiceTabImpl.Builder builder = new MusicServiceTabImpl.Builder();
            builder.id(id);
            builder.filterWithTab(filterWithTab);
            builder.filterWithParent(filterWithParent);
            builder.requiresOnDemand(false);
            MusicServiceTabImpl tab = builder.build();
            contextTabs.add(new ContextTab(tab, context));
        }

        tabsByContext.put(context, contextTabs);
    }


    static List<ContextTab> tabsFor(String context) {
        // Returns the stored list itself, shared by every caller; an unknown context has no map
        // entry, and the empty list is the orElse fallback.
        return Option.some(tabsByContext.get(context)).orElse(Collections.<ContextTab>emptyList());
    }

}
