package app.logging2

import android.os.Build
import java.util.function.Supplier

/**
 * Values of the TV's software build, read from android.os.Build.
 */
object BuildProperties {

    /**
     * The build's display version.
     */
    fun packageVersionDisplay(): Supplier<String> = Supplier { Build.DISPLAY ?: "" }

    /**
     * The build type: user, userdebug or eng.
     */
    fun packageType(): Supplier<String> = Supplier { Build.TYPE ?: "" }
}
