package com.draratro.dtv.tvinput.provider;

import android.net.Uri;

/**
 * Contract of the TV's own channel provider (content://com.draratro.dtv.tvinput.provider). Column
 * names are used as plain strings by the callers.
 */
public final class SonyTvContract {
    public static final String AUTHORITY = "com.draratro.dtv.tvinput.provider";

    /**
     * Built from AUTHORITY, so every CONTENT_URI below shares this scheme and authority.
     */
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    private SonyTvContract() {
    }

    public static final class Channels {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "channels");

        private Channels() {
        }
    }

    public static final class Network {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "network");

        private Network() {
        }
    }

    public static final class LastWatchedChannel {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "last_watched_channel");

        private LastWatchedChannel() {
        }
    }

    public static final class PresetChannels {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "preset_channels");

        private PresetChannels() {
        }
    }
}
