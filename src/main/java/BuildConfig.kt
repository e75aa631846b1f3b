/**
 * Exposes the app version as a compile-time string constant for any caller.
 */
object BuildConfig {
    const val version = "2.11.0"
}
