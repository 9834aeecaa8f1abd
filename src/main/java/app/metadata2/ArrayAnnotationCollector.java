/*
 * Collects the elements of one array-valued annotation argument and writes them into the owning
 * AnnotationArgumentCollector at visitEnd. Each visited constant, class literal, enum entry or
 * nested annotation becomes one ConstantValue in elements, in visit order. If the annotation class
 * declares a parameter with the array's name, the array is stored as a typed array value.
 * Otherwise, for an array named value on an annotation whose id makes r return true, the nested
 * annotations are added straight to the collector's result list and the other elements are
 * dropped.
 */
package app.metadata2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValueFactory;

import kotlin.jvm.internal.Intrinsics;

import app.reflect.name.ClassId;
import app.reflect.name.Name;

import app.descriptor.SourceElement;
import app.descriptor.ValueDescriptor;

import app.reflect.constants.AnnotationValue;
import app.reflect.constants.ClassLiteralValue;
import app.reflect.constants.ConstantValue;
import app.reflect.constants.EnumValue;
import app.reflect.constants.KClassValue;

import app.reflect.annotations.AnnotationDescriptor;

import app.reflect.types.KotlinType;

import kotlin.reflect.jvm.internal.impl.load.java.components.DescriptorResolverUtils;


public final class ArrayAnnotationCollector implements KotlinJvmBinaryClass.ArrayElementVisitor {

    /**
     * Used for constant conversion and for starting the collectors of nested annotations.
     */
    public final AnnotationConstantLoader loader;
    public final Name name;
    /**
     * Owner of this array; visitEnd casts it to AnnotationArgumentCollector to reach its
     * descriptor, arguments and result.
     */
    public final AnnotationConstantLoader.AnnotationVisitorBase visitorBase;
    /**
     * Kept in visit order, which becomes the order of the stored array.
     */
    public final ArrayList<ConstantValue<?>> elements;

    public ArrayAnnotationCollector(AnnotationConstantLoader annotationConstantLoader,
            Name name2, AnnotationConstantLoader.AnnotationVisitorBase annotationVisitorBase) {
        loader = annotationConstantLoader;
        name = name2;
        visitorBase = annotationVisitorBase;
        elements = new ArrayList<>();
    }

    @Override
    public final KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId) {
        // Receives the nested annotation's descriptor when its collector ends.
        final ArrayList<AnnotationDescriptor> list = new ArrayList<>();
        SourceElement source = SourceElement.NO_SOURCE;
        final AnnotationArgumentCollector collector =
                loader.s(classId, source, list);
        // Delegates to the collector and adds the finished annotation as an array element
        return new KotlinJvmBinaryClass.AnnotationArgumentVisitor() {
            @Override
            public void visitEnd() {
                // Must run first because it is what adds the descriptor to list; single then needs
                // exactly one entry, so if the collector recorded nothing, single throws
                // NoSuchElementException.
                collector.visitEnd();
                AnnotationValue annotationValue =
                        new AnnotationValue(
                                CollectionsKt.single(list));
                elements.add(annotationValue);
            }

            // Every other visit is forwarded unchanged, so the nested collector sees the whole
            // argument stream.
            @Override
            public void visitConstant(Object value, Name name) {
                collector.visitConstant(value, name);
            }
            @Override
            public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {
                collector.visitEnum(name, enumClassId, enumEntryName);
            }
            @Override
            public KotlinJvmBinaryClass.ArrayElementVisitor visitArray(Name name) {
                return collector.visitArray(name);
            }
            @Override
            public KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId, Name name) {
                return collector.visitAnnotation(classId, name);
            }

            @Override
            public void visitClassLiteral(Name name, ClassLiteralValue classLiteralValue) {
                collector.visitClassLiteral(name, classLiteralValue);
            }
        };
    }

    @Override
    public final void visitConstant(Object obj) {
        AnnotationConstantLoader annotationConstantLoader = loader;
        Name name2 = name;
        // Converted with this array's argument name, so an unsupported element yields an
        // ErrorValue that names the array argument.
        elements.add(AnnotationConstantLoader.toConstantValue(annotationConstantLoader, name2, obj));
    }

    @Override
    public final void visitClassLiteral(ClassLiteralValue classLiteralValue) {
        KClassValue kClassValue = new KClassValue(classLiteralValue);
        elements.add(kClassValue);
    }

    @Override
    public final void visitEnum(ClassId classId, Name name) {
        EnumValue enumValue = new EnumValue(classId, name);
        elements.add(enumValue);
    }

    @Override
    public final void visitEnd() {
        ArrayList elements = this.elements;
        AnnotationArgumentCollector collector = (AnnotationArgumentCollector) visitorBase;
        // Null check on the owner before its fields are used.
        collector.getClass();
        Intrinsics.checkNotNullParameter(elements, "elements");
        Name name2 = name;
        // An unnamed array has no argument slot to fill and is ignored.
        if (name2 != null) {
            // Looks up the annotation class's parameter with this name to learn the array's
            // declared type.
            ValueDescriptor findParameter =
                    DescriptorResolverUtils.getAnnotationParameterByName(name2, collector.descriptor);
            if (findParameter != null) {
                HashMap arguments = collector.arguments;
                // The compacted elements and the parameter's declared type form the array value,
                // which replaces any value already stored under this name.
                List list = kotlin.reflect.jvm.internal.impl.utils.CollectionsKt.compact(elements);
                KotlinType type = findParameter.getReturnTypeRef();
                Intrinsics.checkNotNullExpressionValue(type, "parameter.type");
                arguments.put(name2, ConstantValueFactory.createArrayValue(list, type));
                return;
            }
            // Reached only when no parameter matches; for example, a value array of three nested
            // annotations on such a class adds three descriptors to result and stores no argument.
            if (collector.loader.r(collector.classId) && Intrinsics.areEqual(name2.asString(), "value")) {
                ArrayList list2 = new ArrayList();
                // Keeps only nested-annotation elements; constants, enum entries and class
                // literals in the array are dropped.
                for (Object obj : elements) {
                    if (obj instanceof AnnotationValue) {
                        list2.add(obj);
                    }
                }
                for (AnnotationValue annotationValue : (ArrayList<AnnotationValue>) list2) {
                    AnnotationDescriptor annotation = annotationValue.annotation;
                    collector.result.add(annotation);
                }
            }
        }
    }
}
