// Stand-in for the app's store backend (not available).
package store;

final class DeviceApi {
    static void register() {
    }
}
