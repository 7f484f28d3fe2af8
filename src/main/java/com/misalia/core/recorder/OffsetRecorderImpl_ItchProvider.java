/*
 * Itch provider that builds a new OffsetRecorderImpl on each get(), resolving AudioFactory from
 * its scope with empty qualifier values.
 */
package com.misalia.core.recorder;

import com.misalia.core.client.AudioFactory;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

public final class OffsetRecorderImpl_ItchProvider extends ItchNewInstanceProvider<OffsetRecorderImpl> {
    @Override
    public OffsetRecorderImpl get() {
        return new OffsetRecorderImpl(scope.get(AudioFactory.class, ItchQualifierValues.empty()));
    }
}
