/*
 * Defines a protobuf-lite message with one boolean, result_, declared as field number 1. Class
 * loading creates one default instance and registers it with the library. The library then uses
 * the switch in s to get field names, fresh instances, builders, the shared default and a parser
 * that is created only when first asked for. setResult writes the field straight onto the instance
 * it is given, outside the builder.
 */
package db;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

/**
 * CancelRegisterDevice の Response メッセージ定義
 *
 */
public final class CancelRegisterDeviceResponse extends GeneratedMessageLite<CancelRegisterDeviceResponse, CancelRegisterDeviceResponse.Builder> implements MessageLiteOrBuilder {
  
  /**
   * Matches the single name listed in the field-name array built in case 2 of s.
   */
  public static final int RESULT_FIELD_NUMBER = 1;
  
  private static final CancelRegisterDeviceResponse DEFAULT_INSTANCE;
  
  private static volatile Parser<CancelRegisterDeviceResponse> PARSER;
  
  private boolean result_;
  
  /**
   * Changes the passed instance in place; a null response throws NullPointerException.
   */
  public static void setResult(CancelRegisterDeviceResponse response, boolean result) {
    response.result_ = result;
  }
  
  public static CancelRegisterDeviceResponse emptyInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static CancelRegisterDeviceResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  /**
   * The cast holds because case 4 of s returns this class's Builder.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  
  static {
    CancelRegisterDeviceResponse instance = new CancelRegisterDeviceResponse();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageLite.registerDefaultInstance(CancelRegisterDeviceResponse.class, instance);
  }
  
  @Override
  public final Object s(MethodToInvoke invoke) {
    // Picks by the request's ordinal: 0 reports initialized as byte 1, 3 and 4 make a fresh
    // message and builder, 5 the default, 6 the parser.
    switch(invoke.ordinal()) {
    case 0:
      return (byte)1;
    case 1:
      return null;
    case 2:
      Object[] fieldNames = {"result_"};
      return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
    case 3:
      return new CancelRegisterDeviceResponse();
    case 4:
      return new Builder();
    case 5:
      return DEFAULT_INSTANCE;
    case 6:
      // Read once into a local and then re-read under the class lock, so racing threads store one
      // parser.
      Parser<CancelRegisterDeviceResponse> parser = PARSER;
      if (parser == null) {
        synchronized(CancelRegisterDeviceResponse.class) {
          parser = PARSER;
          if (parser == null) {
            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            PARSER = parser;
          } 
        } 
      } 
      return parser;
    } 
    // Reached for any ordinal above 6, because no case returns for it.
    throw new UnsupportedOperationException();
  }
  
  public static final class Builder extends GeneratedMessageLite.Builder<CancelRegisterDeviceResponse, Builder> implements MessageLiteOrBuilder {
    public Builder() {
      super(CancelRegisterDeviceResponse.emptyInstance());
    }
  }
}
