/*
 * Runs a depth-first search over callable member descriptors and stores the first one the
 * predicate accepts in the shared ref, which is also the search result. Once the ref holds a
 * match, beforeChildren returns false, so no further subtrees are entered.
 */
package app.reflect.search

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

class FirstDescriptorFinder(
    @JvmField val result: Ref.ObjectRef<CallableMemberDescriptor?>,
    @JvmField val predicate: (CallableMemberDescriptor) -> Boolean
) : DFS.AbstractNodeHandler<CallableMemberDescriptor, CallableMemberDescriptor?>() {
    override fun result(): CallableMemberDescriptor? = result.element

    override fun afterChildren(current: CallableMemberDescriptor) {
         // The test runs after a node's children, so a matching descendant is found before its
         // matching ancestor.
         if (result.element == null && predicate.invoke(current) as Boolean) {
             result.element= current
        }
    }

    override fun beforeChildren(current: CallableMemberDescriptor): Boolean {
        return result.element == null
    }
}
