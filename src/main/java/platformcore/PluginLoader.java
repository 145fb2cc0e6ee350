package platformcore;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the platform's plugins (explorer providers, service factories) declared under META-INF/services.
 */
public class PluginLoader {
    public <T> List<T> loadAll(Class<T> type) {
        List<T> plugins = new ArrayList<T>();
        // Looks in the type's own class loader. The list is empty when nothing is declared, and
        // follows the loader's order.
        for (T plugin : ServiceLoader.load(type, type.getClassLoader())) {
            plugins.add(plugin);
        }
        return plugins;
    }
}
