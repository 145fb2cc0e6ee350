package discovery;

/**
 * Implementation of {@link DeviceConfig} whose operations do nothing.
 */
public abstract class NoOpTransport implements DeviceConfig
{
    public NoOpTransport()
    {
    }

    @Override
    public final void refresh()
    {
        // do nothing
    }

    @Override
    public final void pause()
    {
        // do nothing
    }

    @Override
    public final void resume()
    {
        // do nothing
    }

    @Override
    public final void startSearch()
    {
        // do nothing
    }

    @Override
    public final void activate()
    {
        // do nothing
    }

    @Override
    public final void reset()
    {
        // do nothing
    }
  
    @Override
    public final void clear()
    {
        // do nothing
    }
}
