/*
 * Translates error kinds from two different Result.ErrorType types into the remote-message
 * ErrorType. Each map pairs seven source constants with targets; six keep their name, and
 * SERVICE_TEMPORARY_UNAVAILABLE folds into INTERNAL_ERROR. The nested resolver reads only
 * BASE_RESULT_ERROR_MAP and supplies INTERNAL_ERROR when no entry matches.
 */
package app.tvcontrol.result;

import com.draratro.dtv.devicecontrolservice.trait.base.Result;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType;

import java.util.Map;

import kotlin.Pair;

public final class ErrorTypeMappings {

    /**
     * Keyed by the trait-package Result.ErrorType; filled once in the static block and not written
     * again in this class.
     */
    public static final Map<Result.ErrorType, ErrorType> RESULT_ERROR_MAP;

    /**
     * Same pairs as RESULT_ERROR_MAP, but keyed by the base-package Result.ErrorType, which is a
     * distinct type, so the two maps cannot share keys.
     */
    public static final Map<com.draratro.dtv.devicecontrolservice.base.Result.ErrorType, ErrorType> BASE_RESULT_ERROR_MAP;

    static {
        RESULT_ERROR_MAP = kotlin.collections.MapsKt.mapOf(
                new Pair<>(Result.ErrorType.POWER_OFF, ErrorType.POWER_OFF),
                new Pair<>(Result.ErrorType.INTERNAL_ERROR, ErrorType.INTERNAL_ERROR),
                new Pair<>(Result.ErrorType.INVALID_VALUE, ErrorType.INVALID_VALUE),
                new Pair<>(Result.ErrorType.CONTENT_NOT_FOUND, ErrorType.CONTENT_NOT_FOUND),
                new Pair<>(Result.ErrorType.OUT_OF_RANGE, ErrorType.OUT_OF_RANGE),
                new Pair<>(Result.ErrorType.NOT_SUPPORTED, ErrorType.NOT_SUPPORTED),
                new Pair<>(Result.ErrorType.SERVICE_TEMPORARY_UNAVAILABLE, ErrorType.INTERNAL_ERROR)
        );
        BASE_RESULT_ERROR_MAP = kotlin.collections.MapsKt.mapOf(
                new Pair<>(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.POWER_OFF, ErrorType.POWER_OFF),
                new Pair<>(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.INTERNAL_ERROR, ErrorType.INTERNAL_ERROR),
                new Pair<>(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.INVALID_VALUE, ErrorType.INVALID_VALUE),
                new Pair<>(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.CONTENT_NOT_FOUND, ErrorType.CONTENT_NOT_FOUND),
                new Pair<>(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.OUT_OF_RANGE, ErrorType.OUT_OF_RANGE),
                new Pair<>(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.NOT_SUPPORTED, ErrorType.NOT_SUPPORTED),
                new Pair<>(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.SERVICE_TEMPORARY_UNAVAILABLE, ErrorType.INTERNAL_ERROR)
        );
    }

    public static final class ErrorTypeResolver {

        public static ErrorType resolve(com.draratro.dtv.devicecontrolservice.base.Result.ErrorType errorType) {
            ErrorType mappedErrorType = BASE_RESULT_ERROR_MAP.get(errorType);
            // A missing entry gives null, which becomes INTERNAL_ERROR; for example,
            // SERVICE_TEMPORARY_UNAVAILABLE reaches INTERNAL_ERROR through the table, and an
            // unlisted constant reaches it through this fallback.
            return mappedErrorType == null ? ErrorType.INTERNAL_ERROR : mappedErrorType;
        }
    }

}
