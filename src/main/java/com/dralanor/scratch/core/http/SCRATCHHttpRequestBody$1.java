/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dralanor.scratch.core.http;

class SCRATCHHttpRequestBody$1
{
}
