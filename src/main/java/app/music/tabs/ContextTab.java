/*
 * Wraps a MusicServiceTab, passing each interface method to it, and adds headerKey for a display
 * key.
 */
package app.music.tabs;

import com.misalia.shared.model.configuration.MusicServiceTab;

import app.music.loader.TextUtils;

public class ContextTab implements MusicServiceTab {

    private final MusicServiceTab tab;

    public ContextTab(MusicServiceTab tab, String contextKey) {
        this.tab = tab;
    }

    public String headerKey() {
        String key = stringKey();
        // The tab's own string key wins when non-empty; otherwise the key comes from the id, so id
        // albums gives albums_header.
        if (!TextUtils.isNullOrEmpty(key)) {
            return key;
        }
        return id() + "_header";
    }

    @Override
    public boolean filterWithParent() {
        return tab.filterWithParent();
    }

    @Override
    public boolean filterWithTab() {
        return tab.filterWithTab();
    }

    @Override
    public String id() {
        return tab.id();
    }

    @Override
    public boolean requiresOnDemand() {
        return tab.requiresOnDemand();
    }

    @Override
    public String stringKey() {
        return tab.stringKey();
    }
}
