/*
 * Resolves a ClassId to deserialized class data: the class finder locates the binary Kotlin class
 * using the current metadata version, and the result is passed to the deserializer's f.
 */
package app.metadata2;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion;

import kotlin.jvm.internal.Intrinsics;

import app.reflect.name.ClassId;

import app.reflect.deserialization.ClassResolver;
import app.reflect.deserialization.ClassResult;

import app.reflect.runtime.KotlinClassFinder;

public final class ClassFinder implements ClassResolver {

    public final KotlinClassSource classFinder;
    public final kotlin.reflect.jvm.internal.impl.load.kotlin.a_2 deserializer;

    public ClassFinder(KotlinClassFinder classFinder2,
            kotlin.reflect.jvm.internal.impl.load.kotlin.a_2 deserializer) {
        this.classFinder = classFinder2;
        this.deserializer = deserializer;
    }

    @Override
    public final ClassResult findClass(ClassId classId) {
        // Throws if classId is null, before any lookup happens.
        Intrinsics.checkNotNullParameter(classId, "classId");
        KotlinJvmBinaryClass kotlinClass = KotlinClassFinderKt.findKotlinClass(classFinder, classId, MetadataVersion.INSTANCE);
        // A class the finder cannot locate gives null rather than an exception, so callers must
        // treat null as not found.
        if (kotlinClass == null) {
            return null;
        }
        Intrinsics.areEqual(kotlinClass.getClassId(), classId);
        return deserializer.f(kotlinClass);
    }
}
