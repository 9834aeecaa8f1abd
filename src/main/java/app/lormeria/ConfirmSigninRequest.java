/*
 * Protobuf-lite message with a single bytes field (number 1), the device id hash, that the gRPC
 * layer sends as the ConfirmSignin request. A static block creates and registers the shared
 * default instance. The runtime then drives everything else through the s dispatcher, which hands
 * out the schema, new instances, builders and a lazily built parser, all derived from that default
 * instance.
 */
package app.lormeria;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

public final class ConfirmSigninRequest extends GeneratedMessageLite<ConfirmSigninRequest, ConfirmSigninRequest.Builder> implements MessageLiteOrBuilder {
    private static final ConfirmSigninRequest DEFAULT_INSTANCE;
    /**
     * <code>bytes device_id_hash = 1;</code>
     */
    public static final int DEVICE_ID_HASH_FIELD_NUMBER = 1;
    private static volatile Parser<ConfirmSigninRequest> PARSER;
    /**
     * Starts as ByteString.EMPTY, so the default instance and any freshly created instance report
     * an empty value instead of null.
     */
    private ByteString deviceIdHash_ = ByteString.EMPTY;

    static {
        // Registration happens during class initialization so the runtime can find the default
        // instance by class before any parse.
        ConfirmSigninRequest defaultInstance = new ConfirmSigninRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ConfirmSigninRequest.class, defaultInstance);
    }

    public static ConfirmSigninRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfirmSigninRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString getDeviceIdHash() {
        return this.deviceIdHash_;
    }

    @Override
    public final Object s(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        // Dispatches on the ordinal of the operation the runtime requests. Case 2 names
        // deviceIdHash_ so the runtime can look up that field by name when serializing and
        // parsing, and unknown ordinals throw.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"deviceIdHash_"});
            case 3:
                return new ConfirmSigninRequest();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ConfirmSigninRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (ConfirmSigninRequest.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<ConfirmSigninRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ConfirmSigninRequest.getDefaultInstance());
        }
    }
}
