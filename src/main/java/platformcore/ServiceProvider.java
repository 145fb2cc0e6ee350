/*
 * Platform feature exposing a database helper for storage access.
 */
package platformcore;

public interface ServiceProvider extends platform.PlatformFeature
{
    storage.DatabaseHelper getDatabaseHelper();
}
