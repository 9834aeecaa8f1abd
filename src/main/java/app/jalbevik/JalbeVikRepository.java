/*
 * Declares a repository contract whose fetch and load methods take a Kotlin Continuation and
 * return Object, the coroutine calling form, next to plain isSupported and release calls. A fetch
 * outcome wraps FetchJalbeVikResult in a DataResult.
 */
package app.jalbevik;

import android.net.Uri;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikContent;
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType;

import common.DataResult;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface JalbeVikRepository {

    public final class FetchJalbeVikResult {
        public final JalbeVikContent content;
        public final Uri contentUri;

        public FetchJalbeVikResult(JalbeVikContent jalbeVikContent, Uri uri) {
            // Only contentUri is checked for null. Content may be null, and equals, hashCode and
            // toString all allow for that.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "contentUri");
            this.content = jalbeVikContent;
            this.contentUri = uri;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FetchJalbeVikResult)) {
                return false;
            }
            FetchJalbeVikResult fetchJalbeVikResult = (FetchJalbeVikResult) obj;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.content, fetchJalbeVikResult.content) && kotlin.jvm.internal.Intrinsics.areEqual(this.contentUri, fetchJalbeVikResult.contentUri);
        }

        @Override
        public final int hashCode() {
            // Adds the uri hash to 31 times the content hash, with null content counting as 0. A
            // result with null content therefore hashes to the uri's hash alone.
            return this.contentUri.hashCode() + ((this.content == null ? 0 : this.content.hashCode()) * 31);
        }

        @Override
        public final String toString() {
            return "FetchJalbeVikResult(content=" + this.content + ", contentUri=" + this.contentUri + ")";
        }
    }

    /**
     * Looks up content by plugin type and id, and the DataResult comes back through the coroutine
     * call.
     */
    Object fetchContent(PluginType pluginType, String id, Continuation<? super DataResult<FetchJalbeVikResult>> continuation);

    boolean isSupported();

    Object loadJalbeVik(Continuation<? super Unit> continuation);

    void release();
}
