/*
 * Round-trips the routing structs through Thrift's binary protocol over an in-memory buffer. Each
 * struct is written, read into a fresh instance, then compared by equals and hashCode and checked
 * against its copy constructor. The last test writes raw fields by hand to see how Device.read
 * treats a field whose wire type differs from the one expected.
 */
package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class DeviceWireTest {

    @Test
    public void deviceWithRoutesAndExtendedInfoRoundTrips() throws Exception {
        Device device = new Device();
        device.friendlyName = "Living room";
        device.uuid = "uuid-1";
        device.setDeviceType(3);
        device.setExtProtocolVersion(2);
        Route route = new Route();
        route.setIpv4("127.0.0.1");
        route.setUnsecurePort(4070);
        // putRoute keys the route by its channel name, and the later routes.get("inet") lookup
        // relies on that key.
        device.putRoute(route, "inet");
        device.exInfo = new ExtendedInfo();
        device.exInfo.manufacturer = "maker";
        device.exInfo.detail = new ExInfoDetail();
        device.exInfo.detail.version = 1;
        device.exInfo.detail.properties = new HashMap<>();
        // A nested map in the extended info makes the round trip cover container fields as well as
        // scalars.
        device.exInfo.detail.properties.put("dev.amazon.device.type", "tv");

        // One buffer serves both directions: TMemoryBuffer hands reads back in the order the bytes
        // were written, so no reset is needed between write and read.
        TMemoryBuffer buffer = new TMemoryBuffer(256);
        device.write(new TBinaryProtocol(buffer));
        Device read = new Device();
        read.read(new TBinaryProtocol(buffer));

        assertEquals(device, read);
        assertEquals(device.hashCode(), read.hashCode());
        assertEquals(4070, read.routes.get("inet").unsecurePort);
        assertEquals("tv", read.exInfo.detail.properties.get("dev.amazon.device.type"));
        assertEquals(device, new Device(read));
    }

    @Test
    public void serviceInfoRoundTripsWithItsSetFlags() throws Exception {
        ServiceInfo service = new ServiceInfo("amzn.test", 2, (short) 1);
        service.friendlyName = "test";
        service.appData = "data";
        // Set flag 2 is raised here. Flags 1 and 4 are never raised, and they must still be false
        // after the read.
        service.flags = 16;
        service.isSet[2] = true;

        TMemoryBuffer buffer = new TMemoryBuffer(128);
        service.write(new TBinaryProtocol(buffer));
        ServiceInfo read = new ServiceInfo();
        read.read(new TBinaryProtocol(buffer));

        assertEquals(service, read);
        assertEquals(service.hashCode(), read.hashCode());
        assertEquals(false, read.isSet[1]);
        assertEquals(false, read.isSet[4]);
        assertEquals(service, new ServiceInfo(read));
    }

    @Test
    public void fieldOfUnexpectedTypeIsSkipped() throws Exception {
        TMemoryBuffer buffer = new TMemoryBuffer(64);
        TBinaryProtocol out = new TBinaryProtocol(buffer);
        // Empty struct and field names are harmless here, because the binary protocol writes only
        // each field's type and id.
        out.writeStructBegin(new TStruct());
        out.writeFieldBegin(new TField("", TType.I32, (short) 1));
        out.writeI32(7);
        out.writeFieldEnd();
        out.writeFieldBegin(new TField("", TType.STRING, (short) 2));
        out.writeString("uuid-2");
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();

        Device read = new Device();
        read.read(new TBinaryProtocol(buffer));
        // The I32 at id 1 leaves friendlyName at its default null, yet reading still goes on to
        // the string at id 2.
        assertNull(read.friendlyName);
        assertEquals("uuid-2", read.uuid);
    }
}
