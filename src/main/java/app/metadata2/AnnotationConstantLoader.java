/*
 * Turns annotation data read from binary Kotlin classes into AnnotationDescriptor and
 * ConstantValue objects. s resolves an annotation's class and starts an
 * AnnotationArgumentCollector for it. The inner AnnotationVisitorBase then converts each visited
 * argument, whether a constant, class literal, enum entry, array or nested annotation, into a
 * ConstantValue stored by argument name. Arrays and nested annotations go to
 * ArrayAnnotationCollector and DelegatingAnnotationVisitor, which write back into the same
 * collector when they end. toConstantValue is the shared conversion and never returns null.
 */
package app.metadata2;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValueFactory;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

import kotlin.jvm.internal.Intrinsics;

import app.reflect.name.ClassId;
import app.reflect.name.Name;

import app.descriptor.ClassDescriptor;
import app.descriptor.ModuleDescriptor;
import app.descriptor.SourceElement;

import app.reflect.constants.ClassLiteralValue;
import app.reflect.constants.ConstantValue;
import app.reflect.constants.EnumValue;
import app.reflect.constants.ErrorValues;
import app.reflect.constants.KClassValue;

import app.reflect.annotations.AnnotationDescriptor;

import app.reflect.runtime.KotlinClassFinder;

import app.reflect.deserialization.AnnotationDeserializer;

public final class AnnotationConstantLoader extends
        AbstractBinaryClassAnnotationAndConstantLoader<AnnotationDescriptor, ConstantValue<?>> {

    /**
     * The module that s searches, together with its dependencies, when it resolves an annotation
     * class.
     */
    public final ModuleDescriptor moduleDescriptor;
    public final NotFoundClasses notFoundClasses;
    public final AnnotationDeserializer deserializer;

    public AnnotationConstantLoader(ModuleDescriptorImpl moduleDescriptorImpl,
            NotFoundClasses notFoundClasses2, LockBasedStorageManager lockBasedStorageManager,
            KotlinClassFinder kotlinClassFinder) {
        super(lockBasedStorageManager, kotlinClassFinder);
        moduleDescriptor = moduleDescriptorImpl;
        notFoundClasses = notFoundClasses2;
        deserializer = new AnnotationDeserializer(moduleDescriptorImpl, notFoundClasses2);
    }

    @Override
    public final AnnotationArgumentCollector s(ClassId classId,
            SourceElement source,
            List result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // notFoundClasses is passed along for class ids that the module graph cannot resolve.
        ClassDescriptor classDescriptor = FindClassInModuleKt.findNonGenericClassAcrossDependencies(
                moduleDescriptor, classId, notFoundClasses);
        // Each call returns a new collector, which appends to the given result list when its
        // visitEnd runs.
        return new AnnotationArgumentCollector(
                this, classDescriptor, classId, result, source);
    }

    /**
     * Inner so that its visit methods reach the enclosing loader; each method casts this to
     * AnnotationArgumentCollector, so any other subclass would throw ClassCastException.
     */
    public abstract class AnnotationVisitorBase implements
            KotlinJvmBinaryClass.AnnotationArgumentVisitor {

        @Override
        public final void visitClassLiteral(Name name, ClassLiteralValue classLiteralValue) {
            // Class literals are stored as a KClassValue under the argument name, replacing any
            // earlier value for that name.
            KClassValue kClassValue = new KClassValue(classLiteralValue);
            ((AnnotationArgumentCollector) this).arguments.put(name, kClassValue);
        }

        @Override
        public final void visitConstant(Object obj, Name name) {
            // Unsupported constant types become an ErrorValue instead of failing the visit.
            ConstantValue<?> value = toConstantValue(
                    (AnnotationConstantLoader) AnnotationConstantLoader.this, name, obj);
            ((AnnotationArgumentCollector) this).arguments.put(name, value);
        }

        @Override
        public final KotlinJvmBinaryClass.ArrayElementVisitor visitArray(Name name) {
            return new ArrayAnnotationCollector(
                    (AnnotationConstantLoader) AnnotationConstantLoader.this, name, this);
        }

        @Override
        public final KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId, Name name) {
            // Fresh list that receives the nested annotation's descriptor;
            // DelegatingAnnotationVisitor later reads it with single and stores the result under
            // name.
            ArrayList list = new ArrayList();
            // Nested annotations carry no source element.
            SourceElement source = SourceElement.NO_SOURCE;
            AnnotationArgumentCollector collector =
                    ((AnnotationConstantLoader) AnnotationConstantLoader.this).s(
                            classId, source, list);
            return new DelegatingAnnotationVisitor(collector, this, name, list);
        }

        @Override
        public final void visitEnum(Name name, ClassId classId, Name name2) {
            // Stored as a reference to the enum entry by class id and entry name; the entry is not
            // resolved here.
            EnumValue enumValue = new EnumValue(classId, name2);
            ((AnnotationArgumentCollector) this).arguments.put(name, enumValue);
        }

        /**
         * Lets nested visitors write a finished value back into this visitor;
         * AnnotationArgumentCollector's version ignores a null name.
         */
        public abstract void putValue(Name name, ConstantValue<?> constantValue);
    }

    public static final ConstantValue toConstantValue(
            AnnotationConstantLoader annotationConstantLoader, Name name, Object obj) {
        // Throws NullPointerException when the loader is null; the loader is not otherwise used
        // here.
        annotationConstantLoader.getClass();
        // Returns null for a value type it cannot represent; for an argument named x, that gives
        // an ErrorValue with the message "Unsupported annotation argument: x".
        ConstantValue<?> createConstantValue = ConstantValueFactory.createConstantValue(obj);
        if (createConstantValue == null) {
            String message = "Unsupported annotation argument: " + name;
            Intrinsics.checkNotNullParameter(message, "message");
            createConstantValue = new ErrorValues.ErrorValue(message);
        }
        return createConstantValue;
    }
}
