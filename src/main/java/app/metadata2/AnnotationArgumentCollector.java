/*
 * Gathers the named arguments of one annotation while a binary class's annotation is visited. On
 * visitEnd it turns them into an AnnotationDescriptor and appends that to the caller's result
 * list. Values arrive through the visit methods inherited from AnnotationVisitorBase, through
 * putValue from nested visitors, and from ArrayAnnotationCollector, which writes into arguments
 * and result directly. A true result from the loader's r makes visitEnd drop an annotation instead
 * of recording it.
 */
package app.metadata2;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.reflect.name.ClassId;
import app.reflect.name.Name;

import app.descriptor.ClassDescriptor;
import app.descriptor.SourceElement;

import app.reflect.constants.ConstantValue;
import app.reflect.constants.KClassValue;

import app.reflect.annotations.AnnotationDescriptor;
import app.reflect.annotations.AnnotationDescriptorImpl;

import app.reflect.java.JvmAnnotationNames;

public final class AnnotationArgumentCollector extends AnnotationConstantLoader.AnnotationVisitorBase  {

    public final AnnotationConstantLoader loader;
    public final ClassId classId;
    public final SourceElement source;
    public final ClassDescriptor descriptor;
    /**
     * Keyed by argument name; a repeated name overwrites the earlier value.
     */
    public final HashMap<Name, ConstantValue<?>> arguments;
    /**
     * Owned by the caller; visitEnd appends at most one descriptor here, and
     * ArrayAnnotationCollector may also append unpacked nested annotations.
     */
    public final List<AnnotationDescriptor> result;

    public AnnotationArgumentCollector(AnnotationConstantLoader annotationConstantLoader,
            ClassDescriptor descriptor,
            ClassId classId,
            List<AnnotationDescriptor> result,
            SourceElement source) {
        // The qualified super call binds this inner-class instance to the given loader, which the
        // inherited visit methods use for constant conversion and nested collectors.
        annotationConstantLoader.super();
        loader = annotationConstantLoader;
        this.descriptor = descriptor;
        this.classId = classId;
        this.result = result;
        this.source = source;
        arguments = new HashMap<>();
    }

    @Override
    public final void visitEnd() {
        HashMap args = arguments;
        AnnotationConstantLoader constantLoader = loader;
        // Null check on the loader: getClass throws NullPointerException if it is null.
        constantLoader.getClass();
        ClassId classId = this.classId;
        Intrinsics.checkNotNullParameter(classId, "annotationClassId");
        Intrinsics.checkNotNullParameter(args, "arguments");
        ClassDescriptor annotation = descriptor;
        boolean skip;
        // A repeatable annotation whose container is implicit is not recorded
        if (Intrinsics.areEqual(classId, JvmAnnotationNames.REPEATABLE_ANNOTATION)) {
            // Example: if value holds a class literal whose value is a NormalClass C, skip becomes
            // r of C's ClassId; a missing value, a value that is not a KClassValue, or a class
            // literal of another kind leaves skip false.
            Object obj = args.get(Name.identifier("value"));
            ConstantValue<?> containerValue;
            if (obj instanceof KClassValue) {
                containerValue = (KClassValue) obj;
            }
            else {
                containerValue = null;
            }
            if (containerValue != null) {
                Object value = containerValue.value;
                KClassValue.Value.NormalClass normalClass;
                if (value instanceof KClassValue.Value.NormalClass) {
                    normalClass = (KClassValue.Value.NormalClass) value;
                }
                else {
                    normalClass = null;
                }
                if (normalClass != null) {
                    skip = constantLoader.r(
                            normalClass.value.classId);
                }
                else {
                    skip = false;
                }
            }
            else {
                skip = false;
            }
        }
        else {
            skip = false;
        }
        if (skip) {
            return;
        }
        // Checked after the repeatable test, so an annotation whose own id makes r return true is
        // never recorded, whatever its arguments.
        if (constantLoader.r(classId)) {
            return;
        }
        // Built from the resolved class descriptor's type, the collected argument map and the
        // source given at construction.
        AnnotationDescriptor annotation2 =
                new AnnotationDescriptorImpl(annotation.getType(),
                        args,
                        source
                        );
        result.add(annotation2);
    }

    @Override
    public final void putValue(Name name, ConstantValue<?> constantValue) {
        // Drops a null name, unlike the inherited visit methods, which put straight into
        // arguments.
        if (name != null) {
            arguments.put(name, constantValue);
        }
    }
}
