/*
 * Exposes the stored SshInfo as a capability that can only be read. fetchState serializes the
 * current SshInfo to JSON and returns it as a structured success, while each command path answers
 * unavailable or not supported. Availability is reported as true without suspending. The request
 * source is an EmptyDataSource and the security state is a fixed SecurityPolicy, both created once
 * in the constructor and returned as the same instances every time.
 */
package app.hdmi;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfo;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfoStore;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType;
import com.squareup.moshi.Moshi;

import kotlin.coroutines.Continuation;
import app.tvcontrol.result.CapabilityUnavailable;
import app.tvcontrol.result.Outcome;
import app.tvcontrol.result.ErrorFailure;
import app.tvcontrol.result.Payload;
import app.tvcontrol.result.RemoteCapability;
import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.StructuredSuccess;
import app.tvcontrol.result.Toggle;
import app.tvcontrol.result.TypedValue;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

/** SshInfo capability: reports the SshInfo as JSON; commands are not supported. */
public final class HdmiSshCapability implements RemoteCapability.MarkerCapability {
  /**
   * Read on every fetchState call; nothing from it is cached here.
   */
  public final SshInfoStore audioSystemRepository;
  public final CapabilityName capabilityName;

  public final EmptyDataSource dataSource;

  public final SecurityPolicy securityPolicy;

  public HdmiSshCapability(SshInfoStore audioSystemRepository) {
    super();
    this.audioSystemRepository = audioSystemRepository;
    this.capabilityName = CapabilityName.HDMI_CONNECTED_DEVICE_SSHINFO;
    this.dataSource = new EmptyDataSource();
    this.securityPolicy = new SecurityPolicy();
  }

  @Override
  public final Object isAvailable(Continuation<? super Boolean> completion) {
    // Returning a value rather than suspending completes the suspend call immediately.
    return Boolean.TRUE;
  }

  @Override
  public final Object fetchState(Continuation<? super Object> completion) {
    SshInfo info = this.audioSystemRepository.getSshInfo();
    org.json.JSONObject json = null;
    try {
      // A new Moshi instance and adapter are built on each call, and the JSON string is then
      // parsed again into an org.json JSONObject for the TypedValue wrapper.
      Moshi.Builder builder = new Moshi.Builder();
      String jsonStr = builder.build().adapter(SshInfo.class).toJson(info);
      json = new org.json.JSONObject(jsonStr);
    } catch (java.lang.Exception e) {
      // JSON conversion failed
      Logger forest = Logger.forest;
      // Logs the throwable and then a message carrying its text; json stays null, which selects
      // the failure branch below.
      forest.error((java.lang.Throwable) e);
      forest.error(Intrinsics.stringPlus("Failed to parse SshInfo to json: ", e.getMessage()));
    }
    // Any exception from serialization or parsing ends here as INTERNAL_ERROR instead of
    // propagating to the caller.
    if (json == null) {
      return new ErrorFailure(ErrorType.INTERNAL_ERROR);
    }
    return new StructuredSuccess(new TypedValue.ObjectValue.JsonObjectValue(json));
  }

  @Override
  public final RemoteSource getRequest() {
    return this.dataSource;
  }

  @Override
  public final SecurityState getSecurityState() {
    return this.securityPolicy;
  }

  @Override
  public final Object sendCommand(Continuation<? super Object> completion) {
    // Commands are rejected at both entry points: this one answers with CapabilityUnavailable, and
    // execute answers with a NOT_SUPPORTED CommandFailure.
    return CapabilityUnavailable.INSTANCE;
  }

  @Override
  public final Object execute(Payload payload, Continuation<? super Outcome> completion) {
    return new Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED);
  }

  @Override
  public final Toggle getStatus() {
    // This capability has no toggle state, so callers must handle null.
    return null;
  }

  @Override
  public final CapabilityName getName() {
    return this.capabilityName;
  }
}
