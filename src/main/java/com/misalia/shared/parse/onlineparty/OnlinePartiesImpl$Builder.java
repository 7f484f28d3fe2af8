package com.misalia.shared.parse.onlineparty;

import java.util.List;

/**
 * build returns the same instance every time, so setters called after build still change it.
 */
public class OnlinePartiesImpl$Builder {

    private OnlinePartiesImpl instance = new OnlinePartiesImpl();

    public OnlinePartiesImpl$Builder results(List<OnlineParty> results) {
        instance.setResults(results);
        return this;
    }

    public OnlinePartiesImpl build() {
        return instance;
    }

}
