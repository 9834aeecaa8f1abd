/*
 * Wraps the argument visitor of a nested annotation. Every argument is forwarded to the nested
 * AnnotationArgumentCollector. When the nested annotation ends, its single descriptor is stored as
 * an AnnotationValue argument of the enclosing visitor, under the nested argument's name.
 */
package app.metadata2;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.reflect.name.ClassId;
import app.reflect.name.Name;

import app.reflect.constants.AnnotationValue;
import app.reflect.constants.ClassLiteralValue;
import app.reflect.annotations.AnnotationDescriptor;

public final class DelegatingAnnotationVisitor implements KotlinJvmBinaryClass.AnnotationArgumentVisitor {

    public final KotlinJvmBinaryClass.AnnotationArgumentVisitor collector;
    public final AnnotationConstantLoader.AnnotationVisitorBase visitorBase;
    public final Name name;
    /**
     * Filled by the nested collector's visitEnd; it is the list that AnnotationConstantLoader's
     * visitAnnotation created and passed to that collector.
     */
    public final ArrayList<AnnotationDescriptor> annotations;

    public DelegatingAnnotationVisitor(AnnotationArgumentCollector annotationArgumentCollector,
            AnnotationConstantLoader.AnnotationVisitorBase annotationVisitorBase, Name name2,
            ArrayList arrayList) {
        collector = annotationArgumentCollector;
        visitorBase = annotationVisitorBase;
        name = name2;
        annotations = arrayList;
    }

    @Override
    public final void visitEnd() {
        // Order matters: the descriptor only enters annotations when the collector ends, and
        // single needs exactly one entry, so if the collector dropped the annotation the list is
        // empty and single throws NoSuchElementException.
        collector.visitEnd();
        AnnotationValue annotationValue = new AnnotationValue(
                CollectionsKt.single(annotations));
        // Goes through the abstract hook; AnnotationArgumentCollector's version ignores a null
        // name.
        visitorBase.putValue(name, annotationValue);
    }

    @Override
    public final void visitClassLiteral(Name name, ClassLiteralValue classLiteralValue) {
        collector.visitClassLiteral(name, classLiteralValue);
    }

    @Override
    public final void visitConstant(Object obj, Name name) {
        collector.visitConstant(obj, name);
    }

    @Override
    public final KotlinJvmBinaryClass.ArrayElementVisitor visitArray(Name name) {
        return collector.visitArray(name);
    }

    @Override
    public final KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId,
            Name name) {
        return collector.visitAnnotation(classId, name);
    }

    @Override
    public final void visitEnum(Name name, ClassId classId, Name name2) {
        collector.visitEnum(name, classId, name2);
    }
}
