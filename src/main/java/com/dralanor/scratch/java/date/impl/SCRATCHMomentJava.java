/*
 * Subclasses SCRATCHMoment and nests MomentProvider, an empty implementation of
 * SCRATCHMoment.MomentListener.
 */
package com.dralanor.scratch.java.date.impl;

import com.dralanor.scratch.core.date.SCRATCHMoment;

public class SCRATCHMomentJava extends SCRATCHMoment {
    public static class MomentProvider implements SCRATCHMoment.MomentListener {
    }
}
