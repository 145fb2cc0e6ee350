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
    public final void close()
    {
        // do nothing
    }

    @Override
    public final void listen()
    {
        // do nothing
    }

    @Override
    public final void stopListening()
    {
        // do nothing
    }

    @Override
    public final void open()
    {
        // do nothing
    }

    @Override
    public final void flush()
    {
        // do nothing
    }

    @Override
    public final void reset()
    {
        // do nothing
    }
  
    @Override
    public final void read()
    {
        // do nothing
    }
}
