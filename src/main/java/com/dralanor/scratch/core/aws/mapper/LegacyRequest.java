/*
 * Declares an empty, deprecated subclass of BodyMapper that adds no behavior of its own.
 */
package com.dralanor.scratch.core.aws.mapper;

import com.dralanor.scratch.http.body.mapper.BodyMapper;

@Deprecated
public class LegacyRequest extends BodyMapper {
}
