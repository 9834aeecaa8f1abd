/*
 * Groups thirteen final references used when reading Kotlin metadata protobuf messages: the
 * extensionRegistry and twelve GeneratedMessageLite.d_2 values. Each value is typed by the
 * ProtoBuf message it applies to and the value kept for it. Ten of them carry lists of
 * ProtoBuf$Annotation, packageAnnotation carries an Integer, and compileTimeValue carries a single
 * annotation argument value. Nothing here reads or checks them; the constructor sets them once,
 * and callers read them directly as public fields.
 */
package app.metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.d_2;

public class ProtoExtensions {
    /**
     * Stored as given; this class never reads it.
     */
    public final d_2 extensionRegistry;
    /**
     * The only entry whose value is an Integer rather than annotations.
     */
    public final GeneratedMessageLite.d_2<ProtoBuf$Package, Integer> packageAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$Constructor, List<ProtoBuf$Annotation>> constructorAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$Function, List<ProtoBuf$Annotation>> functionAnnotation;
    /**
     * This field and the next two share the ProtoBuf$Property message type, so the compiler cannot
     * catch a getter or setter list placed in the wrong slot.
     */
    public final GeneratedMessageLite.d_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyGetterAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertySetterAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$EnumEntry, List<ProtoBuf$Annotation>> enumEntryAnnotation;
    /**
     * Also keyed on ProtoBuf$Property, but holds one annotation argument value instead of a list.
     */
    public final GeneratedMessageLite.d_2<ProtoBuf$Property, ProtoBuf$Annotation.Argument.Value> compileTimeValue;
    public final GeneratedMessageLite.d_2<ProtoBuf$ValueParameter, List<ProtoBuf$Annotation>> parameterAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotation;
    public final GeneratedMessageLite.d_2<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotation;

    /**
     * Takes the thirteen values by position in field order and stores each reference without null
     * checks, so callers must pass the three Property-typed lists in property, getter, setter
     * order.
     */
    public ProtoExtensions(
            d_2 extensionRegistry,
            GeneratedMessageLite.d_2<ProtoBuf$Package, Integer> packageAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Constructor, List<ProtoBuf$Annotation>> constructorAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Function, List<ProtoBuf$Annotation>> functionAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyGetterAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertySetterAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$EnumEntry, List<ProtoBuf$Annotation>> enumEntryAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Property, ProtoBuf$Annotation.Argument.Value> compileTimeValue,
            GeneratedMessageLite.d_2<ProtoBuf$ValueParameter, List<ProtoBuf$Annotation>> parameterAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotation,
            GeneratedMessageLite.d_2<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotation
    ) {
        // Plain assignments in declaration order, with no copying or validation.
        this.extensionRegistry = extensionRegistry;
        this.packageAnnotation = packageAnnotation;
        this.constructorAnnotation = constructorAnnotation;
        this.classAnnotation = classAnnotation;
        this.functionAnnotation = functionAnnotation;
        this.propertyAnnotation = propertyAnnotation;
        this.propertyGetterAnnotation = propertyGetterAnnotation;
        this.propertySetterAnnotation = propertySetterAnnotation;
        this.enumEntryAnnotation = enumEntryAnnotation;
        this.compileTimeValue = compileTimeValue;
        this.parameterAnnotation = parameterAnnotation;
        this.typeAnnotation = typeAnnotation;
        this.typeParameterAnnotation = typeParameterAnnotation;
    }
}
