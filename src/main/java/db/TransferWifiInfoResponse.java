/*
 * Defines a protobuf-lite message with three int fields for network connection, Wi-Fi and Ethernet
 * status, numbered 1, 2 and 3. Class loading creates one default instance and registers it with
 * the library. The library then uses s to get field names, fresh instances, builders and a shared
 * parser that is created only when first asked for. Three static setters write the fields straight
 * onto a given instance, outside the builder.
 */
package db;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

/**
 * TransferWifiInfo の Response メッセージ定義
 */
public final class TransferWifiInfoResponse extends GeneratedMessageLite<TransferWifiInfoResponse, TransferWifiInfoResponse.Builder> implements MessageLiteOrBuilder {
  
  /**
   * The constants are not declared in number order, but the name array in s follows numbers 1, 2
   * and 3.
   */
  public static final int ETHERNET_STATUS_FIELD_NUMBER = 3;
  public static final int NETWORK_CONNECTION_STATUS_FIELD_NUMBER = 1;
  
  private static final TransferWifiInfoResponse DEFAULT_INSTANCE;
  
  private static volatile Parser<TransferWifiInfoResponse> PARSER;
  
  public static final int WIFI_STATUS_FIELD_NUMBER = 2;
  
  /**
   * The int fields are 0 until a setter writes them.
   */
  private int ethernetStatus_;
  
  private int networkConnectionStatus_;
  
  private int wifiStatus_;
  
  /**
   * Writes in place; a null response throws NullPointerException.
   */
  public static void setEthernetStatus(TransferWifiInfoResponse response, int ethernetStatus) {
    response.ethernetStatus_ = ethernetStatus;
  }
  
  
  public static void setNetworkConnectionStatus(TransferWifiInfoResponse response, int networkConnectionStatus) {
    response.networkConnectionStatus_ = networkConnectionStatus;
  }
  
  
  public static void setWifiStatus(TransferWifiInfoResponse response, int wifiStatus) {
    response.wifiStatus_ = wifiStatus;
  }
  
  public static TransferWifiInfoResponse emptyInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static TransferWifiInfoResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  /**
   * The cast holds because case 4 of s returns this class's Builder.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  
  static {
    TransferWifiInfoResponse instance = new TransferWifiInfoResponse();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageLite.registerDefaultInstance(TransferWifiInfoResponse.class, instance);
  }
  
  @Override
  public final Object s(MethodToInvoke invoke) {
    switch(invoke.ordinal()) {
    case 0:
      return (byte)1;
    case 1:
      return null;
    case 2:
      // Listed in field-number order: networkConnectionStatus_ is 1, wifiStatus_ is 2 and
      // ethernetStatus_ is 3.
      Object[] fieldNames = { "networkConnectionStatus_", "wifiStatus_", "ethernetStatus_" };
      return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
    case 3:
      return new TransferWifiInfoResponse();
    case 4:
      return new Builder();
    case 5:
      return DEFAULT_INSTANCE;
    case 6:
      Parser<TransferWifiInfoResponse> parser = PARSER;
      // The parser is created at most once under the class lock; once stored, callers return after
      // the volatile read without locking.
      if (parser == null) {
        synchronized(TransferWifiInfoResponse.class) {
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
  
  public static final class Builder extends GeneratedMessageLite.Builder<TransferWifiInfoResponse, Builder> implements MessageLiteOrBuilder {
    public Builder() {
      // Every builder starts from the shared default instance.
      super(TransferWifiInfoResponse.emptyInstance());
    }
  }
}
