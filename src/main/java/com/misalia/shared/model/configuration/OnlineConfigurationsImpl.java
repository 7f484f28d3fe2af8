/*
 * Mutable holder for one list of online configurations, filled through setResults as
 * OnlineConfigurationsMapper.toObject does. Equality and hashing depend only on that list,
 * compared in order.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

public class OnlineConfigurationsImpl implements OnlineConfigurations {

    private List<OnlineConfiguration> results;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Only an exact OnlineConfigurationsImpl can be equal, not another implementation of the
        // interface.
        if (OnlineConfigurationsImpl.class != o.getClass()) return false;

        com.misalia.shared.model.configuration.OnlineConfigurations that = (com.misalia.shared.model.configuration.OnlineConfigurations) o;

        if (this.results() != null ? !this.results().equals(that.results()) : that.results() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With a single value, the result is just the list's own hash, or 0 when results is null.
        result = 31 * result + (results() != null ? results().hashCode() : 0);
        return result;
    }

    @Override
    public List<OnlineConfiguration> results() {
        return results;
    }

    public void setResults(List<OnlineConfiguration> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "OnlineConfigurations{" +
                "results=" + results +
                '}';
    }
}
