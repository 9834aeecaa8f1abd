/*
 * Protobuf-lite message holding one string field, key_id, used as the GetSessionRandom request.
 * Class initialization registers the shared default instance, which the s dispatcher then uses for
 * the schema, builders and a lazily created parser.
 */
package app.lormeria;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

public final class GetSessionRandomRequest extends GeneratedMessageLite<GetSessionRandomRequest, GetSessionRandomRequest.Builder> implements MessageLiteOrBuilder {
    private static final GetSessionRandomRequest DEFAULT_INSTANCE;
    private static volatile Parser<GetSessionRandomRequest> PARSER;
    /**
     * <code>string key_id = 1;</code>
     */
    public static final int KEY_ID_FIELD_NUMBER = 1;
    /**
     * Initialized so the default instance and freshly created instances return a non-null string
     * from getKeyId.
     */
    private String keyId_ = "";

    static {
        GetSessionRandomRequest defaultInstance = new GetSessionRandomRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(GetSessionRandomRequest.class, defaultInstance);
    }

    public static GetSessionRandomRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static GetSessionRandomRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The class has no setter, so the value changes only through the runtime, which reaches keyId_
     * by the name given in case 2.
     */
    public final String getKeyId() {
        return this.keyId_;
    }

    @Override
    public final Object s(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        // Case 0 returns a fixed initialization flag and case 1 stores nothing. Cases 3 to 5
        // supply a new instance, a new builder and the shared default, and case 6 supplies the
        // parser.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"keyId_"});
            case 3:
                return new GetSessionRandomRequest();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<GetSessionRandomRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (GetSessionRandomRequest.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<GetSessionRandomRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(GetSessionRandomRequest.getDefaultInstance());
        }
    }
}
