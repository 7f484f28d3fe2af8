/*
 * Registers the Parse class "RecommendedProfile" and adds no accessors, so its fields go through
 * ParseObject's own getters.
 */
package com.misalia.android.common.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("RecommendedProfile")
public class RecommendedProfileObject extends ParseObject {

}
