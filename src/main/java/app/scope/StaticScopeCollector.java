/*
 * Node visitor for a depth-first search over class declarations. Each visited class other than the
 * owner has its static scope checked. Scopes that are LazyJavaMemberScope instances go through the
 * collector, and the members found are added to the shared result set. The visitor's own result is
 * Unit, so callers read the gathered members from the set they passed in.
 */
package app.scope;

import java.util.Collection;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import app.descriptor.ClassDeclaration;
import app.functions.UnaryFunction;
import app.graph.DepthFirstSearch;

public final class StaticScopeCollector extends DepthFirstSearch.NodeVisitor {
    public final ClassDeclaration ownerDescriptor;
    public final Set<Object> result;
    public final UnaryFunction<MemberScope, Collection<Object>> collector;

    public StaticScopeCollector(LazyJavaClassDescriptor ownerDescriptor, Set<Object> result,
                                UnaryFunction<MemberScope, Collection<Object>> collector) {
        this.ownerDescriptor = ownerDescriptor;
        this.result = result;
        this.collector = collector;
    }

    @Override
    public boolean visit(Object current) {
        // The cast runs before the null check. A non-ClassDeclaration throws ClassCastException,
        // while null passes the cast and then fails the check with NullPointerException.
        ClassDeclaration descriptor = (ClassDeclaration) current;
        Intrinsics.checkNotNullParameter(descriptor, "current");

        // Compared by identity, so only the very same owner object returns true without collecting
        // anything.
        if (descriptor == this.ownerDescriptor) {
            return true;
        }

        MemberScope staticScope = descriptor.getStaticScope();
        Intrinsics.checkNotNullExpressionValue(staticScope, "current.staticScope");
        // Any other scope type yields true with nothing collected. A lazy Java scope is collected,
        // and visit then returns false.
        if (!(staticScope instanceof LazyJavaMemberScope)) {
            return true;
        }

        Collection<Object> invoke = this.collector.invoke(staticScope);
        // result is a Set, so members that several classes contribute are kept only once.
        this.result.addAll(invoke);

        return false;
    }

    @Override
    public Object getResult() {
        // The output is in result, so Unit is returned as the search result.
        return Unit.INSTANCE;
    }
}
