package db;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

/**
 * CancelRegisterDevice の Request メッセージ定義
 * フィールドが未設定のメッセージを定義している。
 *
 */
public final class CancelRegisterDeviceRequest extends GeneratedMessageLite<CancelRegisterDeviceRequest, CancelRegisterDeviceRequest.Builder> implements MessageLiteOrBuilder {
  private static final CancelRegisterDeviceRequest DEFAULT_INSTANCE;
  private static volatile Parser<CancelRegisterDeviceRequest> PARSER;

  static {
    CancelRegisterDeviceRequest instance = new CancelRegisterDeviceRequest();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageLite.registerDefaultInstance(CancelRegisterDeviceRequest.class, instance);
  }

  public static CancelRegisterDeviceRequest emptyInstance() {
    return DEFAULT_INSTANCE;
  }

  public static CancelRegisterDeviceRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object s(MethodToInvoke invoke) {
    switch(invoke.ordinal()) {
      case 0:
        return (byte)1;
      case 1:
        return null;
      case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", (Object[])null);
      case 3:
        return new CancelRegisterDeviceRequest();
      case 4:
        return new Builder();
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Parser<CancelRegisterDeviceRequest> parser = PARSER;
        if (parser == null) {
          synchronized(CancelRegisterDeviceRequest.class) {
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

  public static final class Builder extends GeneratedMessageLite.Builder<CancelRegisterDeviceRequest, Builder> implements MessageLiteOrBuilder {
    public Builder() {
      super(CancelRegisterDeviceRequest.emptyInstance());
    }

  }
}
