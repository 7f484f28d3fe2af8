/*
 * Lets a ViewGroup's children be walked lazily as a sequence or with a for loop, through an
 * index-based iterator that can also remove the child it last returned.
 */
package androidx.core.i

import android.view.View
import android.view.ViewGroup

val ViewGroup.children: Sequence<View>
    get() = object : Sequence<View> {
        override fun iterator() = this@children.iterator()
    }

operator fun ViewGroup.iterator(): MutableIterator<View> {
    return object : MutableIterator<View> {
        private var index = 0

        override fun next() = this@iterator.getChildAt(index++) ?: throw IndexOutOfBoundsException()
        override fun hasNext() = index < this@iterator.childCount
        override fun remove() = this@iterator.removeViewAt(--index)
    }
}
