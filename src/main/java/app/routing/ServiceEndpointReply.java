package app.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ServiceEndpointReply implements Serializable {
    public static final be.c_2 DEVICE_DESC;
    public static final be.c_2 ENDPOINTS_DESC;
    public static final be.c_2 NAME_DESC;


    public Device device;

    public List<ServiceInfo> endpoints;

    public String name;

    static {
        DEVICE_DESC = new be.c_2((byte) 12, (short) 1);
        ENDPOINTS_DESC = new be.c_2((byte) 15, (short) 2);
        NAME_DESC = new be.c_2((byte) 11, (short) 3);
    }

    /**
     * Reads fields until the stop marker of type 0; a field with an unknown id or an unexpected
     * type is skipped. Fields missing from the input keep their previous values.
     */
    public final void read(be.h_2 iprot) throws ae.g_2 {
        iprot.t();
        while (true) {
            be.c_2 meta = iprot.f();
            if (meta.a == (byte) 0) {
                iprot.u();
                return;
            }

            switch (meta.b) {
                case 1:
                    if (meta.a == (byte) 12) {
                        this.device = new Device();
                        this.device.read(iprot);
                    } else {
                        be.k_2.a(iprot, meta.a);
                    }
                    break;

                case 2:
                    if (meta.a == (byte) 15) {
                        be.e_2 list = iprot.k();
                        // The list size from the input sets the initial capacity, so an oversized
                        // count allocates before any element is read.
                        this.endpoints = new ArrayList<ServiceInfo>(list.b);
                        for (int i = 0; i < list.b; i++) {
                            ServiceInfo elem = new ServiceInfo();
                            elem.read(iprot);
                            this.endpoints.add(elem);
                        }
                        iprot.l();
                    } else {
                        be.k_2.a(iprot, meta.a);
                    }
                    break;

                case 3:
                    if (meta.a == (byte) 11) {
                        this.name = iprot.s();
                    } else {
                        be.k_2.a(iprot, meta.a);
                    }
                    break;

                default:
                    be.k_2.a(iprot, meta.a);
                    break;
            }

            // Each field read is closed before moving on to the next header.
            iprot.g();
        }
    }
}
