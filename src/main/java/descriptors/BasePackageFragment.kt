/*
 * Serves as the base for package fragments that belong directly to a module and have no
 * annotations and no source element. The constructor hands the short name of fqName to the
 * superclass and keeps the full name here. accept sends every visitor to its package-fragment
 * callback.
 */
package descriptors

import annotations.Annotations
import app.descriptor.DescriptorVisitor
import app.descriptor.ModuleDescriptor
import app.descriptor.PackageFragmentDescriptor
import app.descriptor.SourceElement
import names.FqName

abstract class BasePackageFragment(module: ModuleDescriptor, fqName: FqName) :
    PackageFragmentDescriptorBase(module, Annotations.EMPTY, fqName.shortName(), SourceElement.NO_SOURCE),
    PackageFragmentDescriptor {

    final override val fqName: FqName

    override val source: SourceElement
        get() = SourceElement.NO_SOURCE

    // A package fragment is always owned directly by its module
    final override val containingDeclaration: ModuleDescriptor
        get() = super.containingDeclaration as ModuleDescriptor

    private val displayName: String

    init {
        this.fqName = fqName
        // The text is built once in init, so toString returns the same string on every call
        // without formatting fqName and module again.
        this.displayName = "package $fqName of $module"
    }

    final override fun <R, D> accept(visitor: DescriptorVisitor<R, D>, data: D): R {
        return visitor.visitPackageFragmentDescriptor(this, data)
    }

    override fun toString(): String {
        return displayName
    }
}
