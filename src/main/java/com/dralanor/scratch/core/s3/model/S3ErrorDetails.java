package com.dralanor.scratch.core.s3.model;

import java.io.Serializable;

/**
 * Details of an S3 error kept with SCRATCHS3HttpError; none are read from the answer yet.
 */
public class S3ErrorDetails implements Serializable {
}
