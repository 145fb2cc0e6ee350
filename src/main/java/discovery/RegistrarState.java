package discovery;

import android.content.Context;

import cymeren.ServiceContext;
import javax.inject.Provider;

import java.util.HashSet;

/**
 * kind 0 holds two sets and is only meant for toString. kind 1 holds the two providers and is only
 * meant for get.
 */
public final class RegistrarState implements Provider
{
    public final int kind;
    public Object contextProvider;
    public Object settingsProvider;
    // kind 0: the two sets, read under these names; names is the added set
    public java.util.Set addedServices;
    public java.util.Set removedServiceIds;
    public java.util.Set names;

    public RegistrarState() {
        this.kind = 0;
        this.contextProvider = this.addedServices = this.names = new HashSet();
        this.settingsProvider = this.removedServiceIds = new HashSet();
    }


    public RegistrarState(final Provider contextProvider, final Provider settingsProvider) {
        this.kind = 1;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Only valid for kind 1; on kind 0 the casts throw ClassCastException. Each call builds a new
     * ServiceContext from fresh provider values.
     */
    @Override
    public Object get() {
        final Context context = (Context)((Provider)this.contextProvider).get();
        final Provider valueProvider = (Provider)this.settingsProvider;
        return new ServiceContext(context, (ServiceContext.ConfigSource)valueProvider.get());
    }
    
    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 0: {
                return "added=" + this.contextProvider + ", removed sid(s)=" + this.settingsProvider;
            }
        }
    }
}
