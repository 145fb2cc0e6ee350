package app.connection;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import app.routing.ServiceInfo;
import app.routing.ServiceInfoList;
import app.serialization.Deserializer;
import app.serialization.SerializationException;
import app.serialization.Serializer;

/** List serializer/deserializer for ServiceInfo List.
 */
public final class ServiceSerializer {
    /** The serialize lock for the serializer.
     */
    public static final ReentrantLock serializeLock = new ReentrantLock();

    /** The deserialize lock for the deserializer.
     */
    public static final ReentrantLock deserializeLock = new ReentrantLock();

    /** The serializer. */
    public static final Serializer
            serializer = new Serializer( new TBinaryProtocol.Factory() );

    /** The deserializer. */
    public static final Deserializer
            deserializer = new Deserializer( new TBinaryProtocol.Factory() );

    /** Deserializes a buffer into a ServiceInfo List.
     * @param buffer The buffer to deserialize.
     * @return The deserialized ServiceInfo List.
     * @throws SerializationException On error.
     */
    public static List<ServiceInfo> deserialize(byte[] buffer) throws SerializationException {
        // Each call reads into a fresh list. Only the shared deserializer needs the lock.
        final ServiceInfoList serviceInfos = new ServiceInfoList( );

        deserializeLock.lock( );
        try {
            serviceInfos.read( deserializer.protocolFactory.getProtocol( new TIOStreamTransport( new ByteArrayInputStream( buffer ) ) ));
        } finally {
            deserializeLock.unlock( );
        }

        // Returns the list built by read, not a copy.
        return serviceInfos.services;
    }

    /** Serializes a list of ServiceInfo.
     * @param services The ServiceInfos to serialize.
     * @return The byte array of the serialized list.
     * @throws SerializationException On error.
     */
    public static byte[] serialize(final List<ServiceInfo> services) throws SerializationException {
        byte[] bytes;

        serializeLock.lock();
        try {
            final ServiceInfoList serviceInfos = new ServiceInfoList( );
            // Wraps the caller's list without copying it. Changing it during write changes the
            // output.
            serviceInfos.services = services;

            // Clears the shared buffer first so earlier output does not prefix this result. The
            // lock keeps concurrent calls from mixing bytes.
            serializer.buffer.reset( );
            serviceInfos.write( serializer.protocol );
            bytes = serializer.buffer.toByteArray( );
        } finally {
            serializeLock.unlock( );
        }

        return bytes;
    }
}
