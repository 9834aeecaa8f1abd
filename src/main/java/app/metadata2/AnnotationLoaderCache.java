/*
 * Records the annotations on the members of one binary Kotlin class into a map keyed by
 * MemberSignature. getFieldVisitor and getMethodVisitor build the signature string from the member
 * name and descriptor and return a collector for that member. The loader's t reads each annotation
 * on the member into that collector's list, and visitEnd stores the list in the cache only if it
 * is not empty. Parameter annotations, reachable on the collector that getFieldVisitor returns, go
 * straight into the cache under the signature with the parameter index appended.
 */
package app.metadata2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.reflect.name.ClassId;
import app.reflect.name.Name;

import app.reflect.runtime.KotlinJvmBinarySource;

import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader;

public final class AnnotationLoaderCache {
        /**
         * Produces the argument visitor for each annotation found; all collectors reach it through
         * the outer instance.
         */
        public final AbstractBinaryClassAnnotationAndConstantLoader<Object, Object> loader;

        /**
         * Supplied by the caller and filled in place; members without annotations get no entry.
         */
        public final HashMap<MemberSignature, List<Object>> cache;

        public final KotlinJvmBinaryClass visitor;

        public AnnotationLoaderCache(AbstractBinaryClassAnnotationAndConstantLoader annotationLoader,
                HashMap map,
                KotlinJvmBinaryClass kotlinClass,
                HashMap map2) {
            loader = annotationLoader;
            cache = map;
            visitor = kotlinClass;
        }

        public final FieldAnnotationCollector getFieldVisitor(Name name,
                String desc) {
            Intrinsics.checkNotNullParameter(name, "name");
            String asString = name.asString();
            Intrinsics.checkNotNullExpressionValue(asString, "name.asString()");
            MemberSignature memberSignature = new MemberSignature(asString.concat(desc));
            return new FieldAnnotationCollector(memberSignature);
        }

        public final MethodAnnotationCollector getMethodVisitor(Name name,
                String desc) {
            Intrinsics.checkNotNullParameter(desc, "desc");
            String asString = name.asString();
            Intrinsics.checkNotNullExpressionValue(asString, "name.asString()");
            // Joined with '#'; for example, name run with desc ()V gives run#()V.
            MemberSignature memberSignature = new MemberSignature(asString + '#' + desc);
            return new MethodAnnotationCollector(memberSignature);
        }

        public class MethodAnnotationCollector implements KotlinJvmBinaryClass.MemberVisitor {

            public final MemberSignature signature;

            public final ArrayList<Object> results;

            public MethodAnnotationCollector(MemberSignature memberSignature) {
                signature = memberSignature;
                results = new ArrayList<>();
            }

            @Override
            public final KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId,
                    KotlinJvmBinarySource source) {
                AbstractBinaryClassAnnotationAndConstantLoader<Object, Object> loader =
                        AnnotationLoaderCache.this.loader;
                // All annotations on this member share the one results list.
                return loader.t(classId, source, results);
            }

            @Override
            public final void visitEnd() {
                ArrayList results = this.results;
                // Skipping empty lists limits the cache to annotated members; a later collector
                // with an equal signature replaces the earlier entry.
                if (!results.isEmpty()) {
                    cache.put(signature, results);
                }
            }
        }

        public final class FieldAnnotationCollector extends MethodAnnotationCollector {
            public FieldAnnotationCollector(MemberSignature memberSignature) {
                super(memberSignature);
            }

            public final AnnotationArgumentCollector visitParameterAnnotation(int i,
                    ClassId classId,
                    KotlinJvmBinarySource source) {
                MemberSignature signature = this.signature;
                Intrinsics.checkNotNullParameter(signature, "signature");
                // For example, index 1 on the signature run#()V gives run#()V@1.
                MemberSignature parameterSignature = new MemberSignature(signature.value + '@' + i);
                AnnotationLoaderCache owner = AnnotationLoaderCache.this;
                // An existing list is reused, so repeated calls with an equal parameter signature
                // add their annotations to one entry instead of replacing it.
                List<Object> list = owner.cache.get(parameterSignature);
                if (list == null) {
                    list = new ArrayList<>();
                    owner.cache.put(parameterSignature, list);
                }
                return owner.loader.t(classId, source, list);
            }
        }


    }
