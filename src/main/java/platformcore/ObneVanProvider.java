package platformcore;

/**
 * The database helper feature under the name the mDNS code uses.
 */
public interface ObneVanProvider extends ServiceProvider {
    default storage.DatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }
}
