package db;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

/**
 * TransferWifiInfo の Request メッセージ定義
 * フィールドが未設定のメッセージを定義している。
 *
 */
public final class TransferWifiInfoRequest extends GeneratedMessageLite<TransferWifiInfoRequest, TransferWifiInfoRequest.Builder> implements MessageLiteOrBuilder {
  private static final TransferWifiInfoRequest DEFAULT_INSTANCE;
  private static volatile Parser<TransferWifiInfoRequest> PARSER;

  static {
    TransferWifiInfoRequest instance = new TransferWifiInfoRequest();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageLite.registerDefaultInstance(TransferWifiInfoRequest.class, instance);
  }

  public static TransferWifiInfoRequest emptyInstance() {
    return DEFAULT_INSTANCE;
  }

  public static TransferWifiInfoRequest getDefaultInstance() {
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
        return new TransferWifiInfoRequest();
      case 4:
        return new Builder();
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Parser<TransferWifiInfoRequest> parser = PARSER;
        if (parser == null) {
          synchronized(TransferWifiInfoRequest.class) {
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

  public static final class Builder extends GeneratedMessageLite.Builder<TransferWifiInfoRequest, TransferWifiInfoRequest.Builder> implements MessageLiteOrBuilder {
    public Builder() {
      super(TransferWifiInfoRequest.emptyInstance());
    }

  }
}
