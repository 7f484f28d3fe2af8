/*
 * A package-private abstract base over the raw Function type that adds no members of its own.
 */
package com.dralanor.scratch.listeners;

abstract class DefaultFunction implements Function {
}
