/*
 * Supplies the gRPC method descriptors for the thirteen calls of the control device service, each
 * built on first request and then cached in its own public volatile static field. Every getter
 * follows the same steps: read the field, and if it is still null, lock the class, re-check, then
 * build a descriptor and publish it. The descriptor is built from the service name, the method
 * name, the call type, and protobuf-lite marshallers made from the request and response default
 * instances. All calls are unary except StartNotifyStates, which streams responses from the
 * server. The descriptors are independent, so the getters may be called in any order.
 */
package app.lormeria;

import io.grpc.MethodDescriptor;

import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;

/**
 * Lazily built method descriptors of the ControlDeviceService.
 */
public final class ControlDeviceMethods {
    /**
     * Fully qualified service name. generateFullMethodName joins it and a method name with a
     * slash, so each descriptor below names its call as this string, a slash, and for example
     * ConfirmKeys.
     */
    public static final String SERVICE_NAME = "jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService";
    /**
     * Cache fields, one per getter, each null until that getter first runs. They are volatile so a
     * thread reading without the lock sees a fully built descriptor once the field is non-null.
     */
    public static volatile MethodDescriptor<GetCapabilitiesRequest, GetCapabilitiesResponse> getCapabilitiesMethod;
    public static volatile MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse> getStatesMethod;
    public static volatile MethodDescriptor<GetStatesWithAuthRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse> getStatesWithAuthMethod;
    public static volatile MethodDescriptor<StartNotifyStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse> startNotifyStatesMethod;
    public static volatile MethodDescriptor<StopNotifyStatesRequest, StopNotifyStatesResponse> stopNotifyStatesMethod;
    public static volatile MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest, ExecCommandResponse> execCommandMethod;
    public static volatile MethodDescriptor<ExecCommandWithAuthRequest, ExecCommandResponse> execCommandWithAuthMethod;
    public static volatile MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest, GetResourcesResponse> getResourcesMethod;
    public static volatile MethodDescriptor<GetResourcesWithAuthRequest, GetResourcesWithAuthResponse> getResourcesWithAuthMethod;
    public static volatile MethodDescriptor<ConfirmSigninRequest, ConfirmSigninResponse> confirmSigninMethod;
    public static volatile MethodDescriptor<ConfirmKeysRequest, ConfirmKeysResponse> confirmKeysMethod;
    public static volatile MethodDescriptor<GetNonceRequest, GetNonceResponse> getNonceMethod;
    public static volatile MethodDescriptor<GetSessionRandomRequest, GetSessionRandomResponse> getSessionRandomMethod;
    public static volatile ServiceDescriptor serviceDescriptor;

    /**
     * Returns the ConfirmKeys descriptor, building it on the first call and returning the cached
     * instance afterwards.
     */
    public static MethodDescriptor<ConfirmKeysRequest, ConfirmKeysResponse> getConfirmKeysMethod() {
        // Reads the volatile field once into a local so the fast path costs a single volatile
        // read.
        MethodDescriptor<ConfirmKeysRequest, ConfirmKeysResponse> descriptor = confirmKeysMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                // Re-reads under the class lock because another thread may have built the
                // descriptor between the first check and acquiring the lock.
                MethodDescriptor<ConfirmKeysRequest, ConfirmKeysResponse> methodDescriptor = confirmKeysMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    // The builder's message types are fixed only through the marshallers set
                    // below; build() then produces the descriptor stored in the typed field.
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ConfirmKeys"));
                    // Adds this method to locally sampled tracing; every getter here sets the same
                    // flag.
                    builder.setSampledToLocalTracing(true);
                    ConfirmKeysRequest request = ConfirmKeysRequest.defaultInstance();
                    // The marshaller turns ConfirmKeysRequest messages to and from bytes, using
                    // the default instance as its prototype for parsing.
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    ConfirmKeysResponse response = ConfirmKeysResponse.defaultInstance();
                    // The response marshaller parses incoming bytes into ConfirmKeysResponse, with
                    // that class's default instance as its prototype.
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<ConfirmKeysRequest, ConfirmKeysResponse> build = builder.build();
                    // The local is set before the field, so the method returns the new descriptor
                    // without another volatile read, and the field is written only after build
                    // completes.
                    descriptor = build;
                    confirmKeysMethod = build;
                }
            }
        }
        // Returns one of three instances: the one read without the lock, the one found on
        // re-check, or the one just built.
        return descriptor;
    }

    /**
     * Builds or returns the cached descriptor for ConfirmSignin, whose request carries the device
     * id hash defined in ConfirmSigninRequest.
     */
    public static MethodDescriptor<ConfirmSigninRequest, ConfirmSigninResponse> getConfirmSigninMethod() {
        MethodDescriptor<ConfirmSigninRequest, ConfirmSigninResponse> descriptor = confirmSigninMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<ConfirmSigninRequest, ConfirmSigninResponse> methodDescriptor = confirmSigninMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    // Resolves to the service name followed by a slash and ConfirmSignin, the path
                    // by which the server routes this call.
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ConfirmSignin"));
                    builder.setSampledToLocalTracing(true);
                    // defaultInstance() returns the DEFAULT_INSTANCE set in ConfirmSigninRequest's
                    // static initializer, which has run before this call returns.
                    ConfirmSigninRequest request = ConfirmSigninRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    ConfirmSigninResponse response = ConfirmSigninResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<ConfirmSigninRequest, ConfirmSigninResponse> build = builder.build();
                    descriptor = build;
                    // Cached from here on. Nothing in this class resets the field, so this
                    // descriptor serves every later call.
                    confirmSigninMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Lazily builds the unary ExecCommand descriptor. Its response type is shared with
     * ExecCommandWithAuth, so both decode replies into ExecCommandResponse.
     */
    public static MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest, ExecCommandResponse> getExecCommandMethod() {
        MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest, ExecCommandResponse> descriptor = execCommandMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest, ExecCommandResponse> methodDescriptor = execCommandMethod;
                descriptor = methodDescriptor;
                // Only a thread that still sees null under the lock builds the descriptor; the
                // others return the instance found on re-check.
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ExecCommand"));
                    // Marks the method for local trace sampling, set the same way for every call
                    // in this class.
                    builder.setSampledToLocalTracing(true);
                    jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest request = jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    // The same ExecCommandResponse default instance also backs the response
                    // marshaller of ExecCommandWithAuth.
                    ExecCommandResponse response = ExecCommandResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest, ExecCommandResponse> build = builder.build();
                    descriptor = build;
                    execCommandMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Variant of ExecCommand that takes an ExecCommandWithAuthRequest but decodes replies with the
     * same ExecCommandResponse marshaller type.
     */
    public static MethodDescriptor<ExecCommandWithAuthRequest, ExecCommandResponse> getExecCommandWithAuthMethod() {
        MethodDescriptor<ExecCommandWithAuthRequest, ExecCommandResponse> descriptor = execCommandWithAuthMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<ExecCommandWithAuthRequest, ExecCommandResponse> methodDescriptor = execCommandWithAuthMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    // The full name ends in ExecCommandWithAuth, a path distinct from ExecCommand
                    // despite the shared reply type.
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ExecCommandWithAuth"));
                    builder.setSampledToLocalTracing(true);
                    ExecCommandWithAuthRequest request = ExecCommandWithAuthRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    ExecCommandResponse response = ExecCommandResponse.defaultInstance();
                    // Response marshaller built from ExecCommandResponse's default instance, the
                    // same prototype used by getExecCommandMethod.
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<ExecCommandWithAuthRequest, ExecCommandResponse> build = builder.build();
                    descriptor = build;
                    // Publishing to the field last means a concurrent unlocked reader sees either
                    // null, and takes the lock, or the finished descriptor.
                    execCommandWithAuthMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Returns the GetCapabilities descriptor, whose request type GetCapabilitiesRequest declares
     * no fields of its own.
     */
    public static MethodDescriptor<GetCapabilitiesRequest, GetCapabilitiesResponse> getGetCapabilitiesMethod() {
        MethodDescriptor<GetCapabilitiesRequest, GetCapabilitiesResponse> descriptor = getCapabilitiesMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<GetCapabilitiesRequest, GetCapabilitiesResponse> methodDescriptor = getCapabilitiesMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    // Unary: one request and one response per call.
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetCapabilities"));
                    builder.setSampledToLocalTracing(true);
                    // GetCapabilitiesRequest's static initializer has set this default instance
                    // before the call returns.
                    GetCapabilitiesRequest request = GetCapabilitiesRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    GetCapabilitiesResponse response = GetCapabilitiesResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<GetCapabilitiesRequest, GetCapabilitiesResponse> build = builder.build();
                    descriptor = build;
                    // Publishes the descriptor; callers blocked on the lock find it on their
                    // re-check.
                    getCapabilitiesMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Lazily builds the unary GetNonce descriptor under the class lock. That lock is shared with
     * every other getter here, so first calls to different getters also wait on each other.
     */
    public static MethodDescriptor<GetNonceRequest, GetNonceResponse> getGetNonceMethod() {
        MethodDescriptor<GetNonceRequest, GetNonceResponse> descriptor = getNonceMethod;
        // Null means no thread has finished building yet; a non-null value is returned without
        // locking.
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<GetNonceRequest, GetNonceResponse> methodDescriptor = getNonceMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    // The full name is the service name, a slash and GetNonce.
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetNonce"));
                    builder.setSampledToLocalTracing(true);
                    GetNonceRequest request = GetNonceRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    GetNonceResponse response = GetNonceResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<GetNonceRequest, GetNonceResponse> build = builder.build();
                    descriptor = build;
                    getNonceMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Returns the cached GetResources descriptor, creating it once. Its request type is the
     * package-qualified GetResourcesRequest rather than one from this package.
     */
    public static MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest, GetResourcesResponse> getGetResourcesMethod() {
        MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest, GetResourcesResponse> descriptor = getResourcesMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest, GetResourcesResponse> methodDescriptor = getResourcesMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetResources"));
                    builder.setSampledToLocalTracing(true);
                    // The request marshaller uses the fully qualified GetResourcesRequest, while
                    // the response type resolves from this package.
                    jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest request = jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    GetResourcesResponse response = GetResourcesResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest, GetResourcesResponse> build = builder.build();
                    descriptor = build;
                    // Later calls take the unlocked path and return this instance.
                    getResourcesMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Builds the GetResourcesWithAuth descriptor once. Unlike GetResources, both its request and
     * its response types are the WithAuth messages.
     */
    public static MethodDescriptor<GetResourcesWithAuthRequest, GetResourcesWithAuthResponse> getGetResourcesWithAuthMethod() {
        MethodDescriptor<GetResourcesWithAuthRequest, GetResourcesWithAuthResponse> descriptor = getResourcesWithAuthMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<GetResourcesWithAuthRequest, GetResourcesWithAuthResponse> methodDescriptor = getResourcesWithAuthMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    // The full name is the service name, a slash and GetResourcesWithAuth.
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetResourcesWithAuth"));
                    builder.setSampledToLocalTracing(true);
                    GetResourcesWithAuthRequest request = GetResourcesWithAuthRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    GetResourcesWithAuthResponse response = GetResourcesWithAuthResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<GetResourcesWithAuthRequest, GetResourcesWithAuthResponse> build = builder.build();
                    descriptor = build;
                    // After this write, every later call returns from the first null check without
                    // locking.
                    getResourcesWithAuthMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Returns the GetSessionRandom descriptor, whose request is GetSessionRandomRequest with its
     * single key_id string field.
     */
    public static MethodDescriptor<GetSessionRandomRequest, GetSessionRandomResponse> getGetSessionRandomMethod() {
        MethodDescriptor<GetSessionRandomRequest, GetSessionRandomResponse> descriptor = getSessionRandomMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<GetSessionRandomRequest, GetSessionRandomResponse> methodDescriptor = getSessionRandomMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    // The full name is the service name, a slash and GetSessionRandom; only the
                    // method part differs between getters.
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetSessionRandom"));
                    builder.setSampledToLocalTracing(true);
                    // The default instance has keyId_ set to a non-null initial value, and the
                    // marshaller uses it only as the parsing prototype.
                    GetSessionRandomRequest request = GetSessionRandomRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    GetSessionRandomResponse response = GetSessionRandomResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<GetSessionRandomRequest, GetSessionRandomResponse> build = builder.build();
                    descriptor = build;
                    // Stored in the volatile field so other threads see the completed descriptor.
                    getSessionRandomMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Lazily creates the unary GetStates descriptor; both message types are the fully qualified
     * GetStates request and response classes.
     */
    public static MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse> getGetStatesMethod() {
        MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse> descriptor = getStatesMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse> methodDescriptor = getStatesMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetStates"));
                    builder.setSampledToLocalTracing(true);
                    jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest request = jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse response = jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse> build = builder.build();
                    // The local and the field end up holding the same instance, so every caller
                    // shares one descriptor object.
                    descriptor = build;
                    getStatesMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Builds the GetStatesWithAuth descriptor once, pairing this package's
     * GetStatesWithAuthRequest with a fully qualified response class.
     */
    public static MethodDescriptor<GetStatesWithAuthRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse> getGetStatesWithAuthMethod() {
        MethodDescriptor<GetStatesWithAuthRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse> descriptor = getStatesWithAuthMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<GetStatesWithAuthRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse> methodDescriptor = getStatesWithAuthMethod;
                descriptor = methodDescriptor;
                // If the re-check finds a descriptor, the lock is released without building and
                // that descriptor is returned.
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    // The full name ends in GetStatesWithAuth, a path separate from GetStates.
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetStatesWithAuth"));
                    builder.setSampledToLocalTracing(true);
                    GetStatesWithAuthRequest request = GetStatesWithAuthRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse response = jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<GetStatesWithAuthRequest, jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse> build = builder.build();
                    descriptor = build;
                    // Cached for later callers; concurrent callers waiting on the lock read it on
                    // re-check.
                    getStatesWithAuthMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Returns the StartNotifyStates descriptor, the only one in this class that is not unary.
     */
    public static MethodDescriptor<StartNotifyStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse> getStartNotifyStatesMethod() {
        MethodDescriptor<StartNotifyStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse> descriptor = startNotifyStatesMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<StartNotifyStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse> methodDescriptor = startNotifyStatesMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    // Server streaming: the client sends one StartNotifyStatesRequest and receives
                    // a sequence of StartNotifyStatesResponse messages until the stream ends.
                    builder.setType(MethodDescriptor.MethodType.SERVER_STREAMING);
                    // The full name ends in StartNotifyStates; StopNotifyStates is a separate
                    // unary call on the same service.
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StartNotifyStates"));
                    builder.setSampledToLocalTracing(true);
                    StartNotifyStatesRequest request = StartNotifyStatesRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse response = jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse.defaultInstance();
                    // Each streamed reply is parsed separately with this marshaller.
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<StartNotifyStatesRequest, jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse> build = builder.build();
                    descriptor = build;
                    startNotifyStatesMethod = build;
                }
            }
        }
        return descriptor;
    }

    /**
     * Lazily builds the unary StopNotifyStates descriptor, whose reply is a
     * StopNotifyStatesResponse carrying one boolean result.
     */
    public static MethodDescriptor<StopNotifyStatesRequest, StopNotifyStatesResponse> getStopNotifyStatesMethod() {
        MethodDescriptor<StopNotifyStatesRequest, StopNotifyStatesResponse> descriptor = stopNotifyStatesMethod;
        if (descriptor == null) {
            synchronized (ControlDeviceMethods.class) {
                MethodDescriptor<StopNotifyStatesRequest, StopNotifyStatesResponse> methodDescriptor = stopNotifyStatesMethod;
                descriptor = methodDescriptor;
                if (methodDescriptor == null) {
                    MethodDescriptor.Builder builder = MethodDescriptor.newBuilder();
                    builder.setType(MethodDescriptor.MethodType.UNARY);
                    builder.setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StopNotifyStates"));
                    builder.setSampledToLocalTracing(true);
                    StopNotifyStatesRequest request = StopNotifyStatesRequest.defaultInstance();
                    builder.setRequestMarshaller(ProtoLiteUtils.marshaller(request));
                    // Replies decode into StopNotifyStatesResponse; a reply without field 1 leaves
                    // result_ at its default of false.
                    StopNotifyStatesResponse response = StopNotifyStatesResponse.defaultInstance();
                    builder.setResponseMarshaller(ProtoLiteUtils.marshaller(response));
                    MethodDescriptor<StopNotifyStatesRequest, StopNotifyStatesResponse> build = builder.build();
                    descriptor = build;
                    // From here on the getter returns this cached descriptor without locking.
                    stopNotifyStatesMethod = build;
                }
            }
        }
        return descriptor;
    }
}
