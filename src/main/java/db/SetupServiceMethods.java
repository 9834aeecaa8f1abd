/*
 * Builds the gRPC method descriptors for three calls of one setup service: one unary call and two
 * server-streaming calls. Each getter follows the same steps. It checks its own volatile field,
 * takes the class monitor shared by all three getters, checks again, and builds the descriptor
 * only if the field is still null. Each descriptor pairs a request marshaller and a response
 * marshaller made from the message classes' default instances. The public fields stay null until
 * their getter first runs, so reading a field directly can see null where the getter would not.
 */
package db;

import com.google.protobuf.ExtensionRegistryLite;

import io.grpc.MethodDescriptor;

import jp.co.draratro.hes.ssh.setup.tv.v1.Service$RegisterDeviceResponse;

import marshal.ProtoLiteMarshallers;

import rpc.ServiceInfo;

public final class SetupServiceMethods {
  public static volatile MethodDescriptor<RegisterDeviceRequest, Service$RegisterDeviceResponse> registerDeviceMethod;
  public static volatile MethodDescriptor<CancelRegisterDeviceRequest, CancelRegisterDeviceResponse> cancelRegisterDeviceMethod;
  public static volatile MethodDescriptor<TransferWifiInfoRequest, TransferWifiInfoResponse> transferWifiInfoMethod;
  public static volatile ServiceInfo serviceDescriptor;

  public static MethodDescriptor<CancelRegisterDeviceRequest, CancelRegisterDeviceResponse> getCancelRegisterDeviceMethod() {
    // A raw MethodDescriptor is used inside, and the return converts it unchecked to the typed
    // descriptor.
    MethodDescriptor method = cancelRegisterDeviceMethod;
    if (method == null) {
      synchronized(SetupServiceMethods.class) {
        // Re-read under the lock, because another thread may have stored a descriptor while this
        // one waited, and building again would replace that shared instance.
        method = cancelRegisterDeviceMethod;
        if (method == null) {
          MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
          // Unary means one request and one response, unlike the two server-streaming methods
          // below.
          builder.type = MethodDescriptor.MethodType.UNARY;
          // generateFullMethodName joins the service and method names with a slash, and that
          // string identifies the call on the wire.
          builder.fullMethodName = MethodDescriptor.generateFullMethodName("jp.co.draratro.hes.ssh.setup.tv.v1.SetupService", "CancelRegisterDevice");
          builder.sampledToLocalTracing = true;
          CancelRegisterDeviceRequest request = CancelRegisterDeviceRequest.getDefaultInstance();
          // The registry value is read but not used.
          ExtensionRegistryLite registry = ProtoLiteMarshallers.extensionRegistry;
          // Each marshaller uses its default instance as the prototype for turning bytes back into
          // that message type.
          builder.requestMarshaller = new ProtoLiteMarshallers.DefaultInstanceMarshaller<>(request);
          CancelRegisterDeviceResponse response = CancelRegisterDeviceResponse.getDefaultInstance();
          builder.responseMarshaller = new ProtoLiteMarshallers.DefaultInstanceMarshaller<>(response);
          method = builder.build();
          // Assigned only after build returns, so the volatile write publishes a fully built
          // descriptor to threads that skip the lock.
          cancelRegisterDeviceMethod = method;
        }
      }
    }

    return method;
  }

  public static MethodDescriptor<RegisterDeviceRequest, Service$RegisterDeviceResponse> getRegisterDeviceMethod() {
    MethodDescriptor method = registerDeviceMethod;
    if (method == null) {
      synchronized(SetupServiceMethods.class) {
        method = registerDeviceMethod;
        if (method == null) {
          MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
          // Server streaming: the client sends one request and can receive many responses.
          builder.type = MethodDescriptor.MethodType.SERVER_STREAMING;
          builder.fullMethodName = MethodDescriptor.generateFullMethodName("jp.co.draratro.hes.ssh.setup.tv.v1.SetupService", "RegisterDevice");
          builder.sampledToLocalTracing = true;
          RegisterDeviceRequest request = RegisterDeviceRequest.getDefaultInstance();
          // The registry value is read but not used.
          ExtensionRegistryLite registry = ProtoLiteMarshallers.extensionRegistry;
          builder.requestMarshaller = new ProtoLiteMarshallers.DefaultInstanceMarshaller<>(request);
          // The response type comes from another package, while the request is one of this
          // package's message classes.
          Service$RegisterDeviceResponse response = Service$RegisterDeviceResponse.getDefaultInstance();
          builder.responseMarshaller = new ProtoLiteMarshallers.DefaultInstanceMarshaller<>(response);
          method = builder.build();
          registerDeviceMethod = method;
        }
      }
    }

    return method;
  }

  public static MethodDescriptor<TransferWifiInfoRequest, TransferWifiInfoResponse> getTransferWifiInfoMethod() {
    MethodDescriptor method = transferWifiInfoMethod;
    if (method == null) {
      synchronized(SetupServiceMethods.class) {
        method = transferWifiInfoMethod;
        if (method == null) {
          MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
          // Also server streaming, so one request can yield several TransferWifiInfoResponse
          // messages.
          builder.type = MethodDescriptor.MethodType.SERVER_STREAMING;
          builder.fullMethodName = MethodDescriptor.generateFullMethodName("jp.co.draratro.hes.ssh.setup.tv.v1.SetupService", "TransferWifiInfo");
          builder.sampledToLocalTracing = true;
          TransferWifiInfoRequest request = TransferWifiInfoRequest.getDefaultInstance();
          // The registry value is read but not used.
          ExtensionRegistryLite registry = ProtoLiteMarshallers.extensionRegistry;
          builder.requestMarshaller = new ProtoLiteMarshallers.DefaultInstanceMarshaller<>(request);
          TransferWifiInfoResponse response = TransferWifiInfoResponse.getDefaultInstance();
          builder.responseMarshaller = new ProtoLiteMarshallers.DefaultInstanceMarshaller<>(response);
          method = builder.build();
          // Same publication rule as the other getters: store only the finished descriptor.
          transferWifiInfoMethod = method;
        }
      }
    }

    // Later calls return here straight after the first volatile read, without locking.
    return method;
  }
}
