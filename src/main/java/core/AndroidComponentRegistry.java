package core;

/**
 * The platform registry with its feature settings.
 */
public class AndroidComponentRegistry extends registry.ComponentRegistry {
    public final FeatureSettings featureSettings = new FeatureSettings();

    public static AndroidComponentRegistry getInstance() {
        // The cast throws ClassCastException when the shared instance is another registry type.
        return (AndroidComponentRegistry) instance;
    }

    /** Feature flags served to the platform; this build is served none, so a refresh finds nothing new. */
    public static final class FeatureSettings {
        public void refresh() {
        }
    }
}
