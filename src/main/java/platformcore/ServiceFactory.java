/*
 * Plugin hook for an extra system-service registry; a null result is skipped.
 */
package platformcore;

public interface ServiceFactory
{
    ServiceRegistry createServiceRegistry();
}
