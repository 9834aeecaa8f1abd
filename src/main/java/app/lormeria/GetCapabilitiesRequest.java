/*
 * Protobuf-lite message with no fields, used as the GetCapabilities request. A static block
 * registers the shared default instance. The s dispatcher then gives the runtime its schema, fresh
 * instances, builders and a parser created on first demand.
 */
package app.lormeria;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

public final class GetCapabilitiesRequest extends GeneratedMessageLite<GetCapabilitiesRequest, GetCapabilitiesRequest.Builder> implements MessageLiteOrBuilder {
    private static final GetCapabilitiesRequest DEFAULT_INSTANCE;
    private static volatile Parser<GetCapabilitiesRequest> PARSER;

    static {
        GetCapabilitiesRequest defaultInstance = new GetCapabilitiesRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(GetCapabilitiesRequest.class, defaultInstance);
    }

    public static GetCapabilitiesRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static GetCapabilitiesRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object s(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        // Each case answers one runtime request by ordinal. Case 2 passes null instead of a
        // field-name array because the message declares no fields, and unknown ordinals throw.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case 3:
                return new GetCapabilitiesRequest();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Reads the volatile field once into a local, then re-checks under the class lock.
                // Concurrent first calls therefore build only one parser, and later calls skip
                // locking.
                Parser<GetCapabilitiesRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (GetCapabilitiesRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builder with no setters of its own; it starts from the default instance.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<GetCapabilitiesRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(GetCapabilitiesRequest.getDefaultInstance());
        }
    }
}
