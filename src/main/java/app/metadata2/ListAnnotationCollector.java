/*
 * Member visitor that gathers every annotation of one member into a list owned by the caller,
 * handing each annotation to the loader's t together with that list; visitEnd does nothing, so the
 * caller reads the list once visiting is done.
 */
package app.metadata2;

import java.util.ArrayList;

import app.reflect.name.ClassId;

import app.reflect.runtime.KotlinJvmBinarySource;

import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationLoader;

public final class ListAnnotationCollector implements KotlinJvmBinaryClass.MemberVisitor {

    public final AbstractBinaryClassAnnotationLoader<Object, AbstractBinaryClassAnnotationLoader.a_2<Object>> loader;
    /**
     * Shared by all annotations of the member and owned by the caller.
     */
    public final ArrayList<Object> results;

    public ListAnnotationCollector(
            AbstractBinaryClassAnnotationLoader<Object, AbstractBinaryClassAnnotationLoader.a_2<Object>> abstractBinaryClassAnnotationLoader,
            ArrayList<Object> arrayList) {
        loader = abstractBinaryClassAnnotationLoader;
        results = arrayList;
    }

    @Override
    public final void visitEnd() {
    }

    @Override
    public final KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(
            ClassId classId, KotlinJvmBinarySource source) {
        return loader.t(classId, source, results);
    }
}
