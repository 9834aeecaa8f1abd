/*
 * Describes a security check: boxed allowed and required flags plus request and privacy
 * SecurityRequestType values.
 */
package app.tvcontrol.result;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;

public interface SecurityState {

    Boolean isAllowed();

    Boolean isRequired();

    SecurityRequestType getRequestType();

    SecurityRequestType getPrivacyType();
}
