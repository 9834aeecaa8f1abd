/*
 * Protobuf-lite message with one bool field, result, returned by the StopNotifyStates call.
 * Besides the usual registered default instance and s dispatcher, it offers a static setResult
 * that writes the field on an existing message. It also offers a newBuilder that starts from the
 * default instance.
 */
package app.lormeria;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

public final class StopNotifyStatesResponse extends GeneratedMessageLite<StopNotifyStatesResponse, StopNotifyStatesResponse.Builder> implements MessageLiteOrBuilder {
    private static final StopNotifyStatesResponse DEFAULT_INSTANCE;
    /**
     * <code>bool result = 1;</code>
     */
    public static final int RESULT_FIELD_NUMBER = 1;
    private static volatile Parser<StopNotifyStatesResponse> PARSER = null;
    /**
     * Has no initializer, so it starts false as a Java boolean; the default instance therefore
     * reports false.
     */
    private boolean result_;

    static {
        StopNotifyStatesResponse defaultInstance = new StopNotifyStatesResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(StopNotifyStatesResponse.class, defaultInstance);
    }

    /**
     * Assigns result_ directly on the given message rather than through a builder, so every holder
     * of that same instance sees the change. A null message throws NullPointerException.
     */
    public static void setResult(StopNotifyStatesResponse stopNotifyStatesResponse, boolean result) {
        stopNotifyStatesResponse.result_ = result;
    }

    public static StopNotifyStatesResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static StopNotifyStatesResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // createBuilder on the default instance yields a builder seeded with it; the cast narrows
        // it to this class's Builder.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object s(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Names result_ for the runtime so it can look up the field by name when
                // serializing and parsing.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"result_"});
            case 3:
                return new StopNotifyStatesResponse();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<StopNotifyStatesResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (StopNotifyStatesResponse.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<StopNotifyStatesResponse, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(StopNotifyStatesResponse.getDefaultInstance());
        }
    }
}
