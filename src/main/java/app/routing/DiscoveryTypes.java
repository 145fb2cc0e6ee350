package app.routing;

import java.io.Serializable;

/**
 * Callback interface plus the argument structs, the client stub and the dispatcher for discovery
 * events.
 */
public final class DiscoveryTypes {

  public interface Listener {
    void onDiscoveryComplete(String errorString) throws ae.g_2;

    void onSearchComplete(String deviceName) throws ae.g_2;

    /**
     * Parameter names differ from the ones the stub uses. The argument order is Device,
     * ServiceInfo, type.
     */
    void onServiceRemoved(
            Device domainInfo, ServiceInfo serviceInfo, String serviceType)
        throws ae.g_2;

    void onServiceAdded(
            Device domainInfo, ServiceInfo serviceInfo, String serviceType)
        throws ae.g_2;
  }

  public static final class DomainDesc implements Serializable {

    // Fields
    public static final be.c_2 STRING_1 = new be.c_2((byte) 11, (short) 1);
  }

  public static final class ServiceAddedArgs implements Serializable {

    // Fields
    public Device service;
    public ServiceInfo domain;
    public String type;
    public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12, (short) 1);
    public static final be.c_2 STRUCT_2 = new be.c_2((byte) 12, (short) 2);
    public static final be.c_2 STRING_3 = new be.c_2((byte) 11, (short) 3);

    // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
    public final void read(be.h_2 reader)
        throws ae.g_2 {
      reader.t();
      for (; ; ) {
        be.c_2 schemefld = reader.f();
        if (schemefld.a == 0) {
          reader.u();
          return;
        }
        switch (schemefld.b) {
          case 1: // SERVICE
            if (schemefld.a == 12) {
              service = new Device();
              service.read(reader);
            } else {
              be.k_2.a(reader, schemefld.a);
            }
            break;
          case 2: // DOMAIN
            if (schemefld.a == 12) {
              domain = new ServiceInfo();
              domain.read(reader);
            } else {
              be.k_2.a(reader, schemefld.a);
            }
            break;
          case 3: // TYPE
            if (schemefld.a == 11) {
              type = reader.s();
            } else {
              be.k_2.a(reader, schemefld.a);
            }
            break;
          default:
            be.k_2.a(reader, schemefld.a);
            break;
        }
        reader.g();
      }
    }
  }

  /**
   * Client stub. sequence grows by one per call and is not synchronised.
   */
  public static final class ServiceDiscoveryCallback
      implements ae.j_2, Listener {
    public int sequence;
    public be.h_2 input, output;

    public ServiceDiscoveryCallback(be.h_2 input, be.h_2 output) {
      this.input = input;
      this.output = output;
    }

    // Sends a call (message type 1) and waits for an empty reply.
    @Override
    public final void onDiscoveryComplete(String name) throws ae.g_2 {
      final String methodName = "discoveryComplete";

      // The sequence number is raised before each call. The reply check compares against this
      // value.
      output.G(new be.g_2(methodName, (byte) 1, ++sequence));
      be.h_2 outbuf = output;
      outbuf.J();
      if (name != null) {
        outbuf.w(DomainDesc.STRING_1);
        outbuf.I(name);
        outbuf.x();
      }
      outbuf.y();
      outbuf.K();
      output.H();
      // Flushes the transport so the peer gets the call before the read waits.
      output.a.c();

      final be.g_2 reply = input.o();
      // Message type 3 carries an application exception
      if (reply.b == 3) {
        final ae.c_2 error = ae.c_2.a(input);
        input.p();
        throw error;
      }
      // A reply whose sequence number does not match is rejected with error code 4.
      if (reply.c != sequence) {
        throw new ae.c_2(
            4, methodName + " failed: out of sequence response");
      }
      final be.h_2 inbuf = input;
      inbuf.t();
      // The reply fields are skipped; the return is void.
      for (; ; ) {
        final be.c_2 schemefld = inbuf.f();
        if (schemefld.a == 0) {
          break;
        }
        be.k_2.a(inbuf, schemefld.a);
        inbuf.g();
      }
      // The struct is closed after the loop because the break skips the close.
      inbuf.u();
      input.p();
    }

    // Sends a call without waiting for a reply.
    @Override
    public final void onSearchComplete(String name) throws ae.g_2 {
      final String methodName = "searchComplete";

      output.G(new be.g_2(methodName, (byte) 1, ++sequence));
      be.h_2 outbuf = output;
      outbuf.J();
      if (name != null) {
        // Uses the TypeDesc header, which is equal to DomainDesc's string field 1.
        outbuf.w(TypeDesc.STRING_1);
        outbuf.I(name);
        outbuf.x();
      }
      outbuf.y();
      outbuf.K();
      output.H();
      output.a.c();
    }

    // Sends a call without waiting for a reply; null arguments are left out.
    @Override
    public final void onServiceRemoved(Device service, ServiceInfo domain, String type)
        throws ae.g_2 {
      final String methodName = "serviceRemoved";
      output.G(new be.g_2(methodName, (byte) 1, ++sequence));
      output.J();
      // Only non-null arguments are written. The receiver then leaves those fields null.
      if (service != null) {
        output.w(ServiceRemovedArgs.STRUCT_1);
        service.write(output);
        output.x();
      }
      if (domain != null) {
        output.w(ServiceRemovedArgs.STRUCT_2);
        domain.write(output);
        output.x();
      }
      if (type != null) {
        output.w(ServiceRemovedArgs.STRING_3);
        output.I(type);
        output.x();
      }
      output.y();
      output.K();
      output.H();
      output.a.c();
    }

    // Sends a call without waiting for a reply; null arguments are left out.
    @Override
    public final void onServiceAdded(Device service, ServiceInfo domain, String type)
        throws ae.g_2 {
      final String methodName = "serviceAdded";
      output.G(new be.g_2(methodName, (byte) 1, ++sequence));
      output.J();
      if (service != null) {
        output.w(ServiceAddedArgs.STRUCT_1);
        service.write(output);
        output.x();
      }
      if (domain != null) {
        output.w(ServiceAddedArgs.STRUCT_2);
        domain.write(output);
        output.x();
      }
      if (type != null) {
        output.w(ServiceAddedArgs.STRING_3);
        output.I(type);
        output.x();
      }
      output.y();
      output.K();
      output.H();
      output.a.c();
    }

    public static final class CallbackFactory implements ae.k_2 {

      @Override
      public final ae.j_2 a(be.h_2 buffer) {
        // The same buffer is used for reading and writing.
        return new ServiceDiscoveryCallback(buffer, buffer);
      }
    }
  }

  /**
   * Header for field 1 of the searchComplete arguments.
   */
  public static final class TypeDesc implements Serializable {

    // Fields
    public static final be.c_2 STRING_1 = new be.c_2((byte) 11, (short) 1);
  }

  /**
   * Arguments of serviceRemoved. The layout matches ServiceAddedArgs.
   */
  public static final class ServiceRemovedArgs implements Serializable {

    // Fields
    public Device service;
    public ServiceInfo domain;
    public String type;
    public static final be.c_2 STRUCT_1 = new be.c_2((byte) 12, (short) 1);
    public static final be.c_2 STRUCT_2 = new be.c_2((byte) 12, (short) 2);
    public static final be.c_2 STRING_3 = new be.c_2((byte) 11, (short) 3);

    // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
    public final void read(be.h_2 reader)
        throws ae.g_2 {
      reader.t();
      for (; ; ) {
        be.c_2 schemefld = reader.f();
        if (schemefld.a == 0) {
          reader.u();
          return;
        }
        switch (schemefld.b) {
          case 1: // SERVICE
            if (schemefld.a == 12) {
              service = new Device();
              service.read(reader);
            } else {
              be.k_2.a(reader, schemefld.a);
            }
            break;
          case 2: // DOMAIN
            if (schemefld.a == 12) {
              domain = new ServiceInfo();
              domain.read(reader);
            } else {
              be.k_2.a(reader, schemefld.a);
            }
            break;
          case 3: // TYPE
            if (schemefld.a == 11) {
              type = reader.s();
            } else {
              be.k_2.a(reader, schemefld.a);
            }
            break;
          default:
            be.k_2.a(reader, schemefld.a);
            break;
        }
        reader.g();
      }
    }
  }

  /**
   * The type parameter L is not used; handler is typed Listener.
   */
  public static final class ServiceListener<L extends Listener> implements ae.h_2 {

    public Listener handler;

    public ServiceListener(Listener iface) {
      this.handler = iface;
    }

    // Dispatches one incoming message to the handler; only discoveryComplete gets a reply.
    @Override
    public final boolean a(be.h_2 input, be.h_2 output)
        throws ae.g_2 {
      // The sequence id is saved so the reply or error can echo it.
      final be.g_2 msg = input.o();
      final int seqid = msg.c;
      try {
        if (msg.a.equals("serviceAdded")) {
          final ServiceAddedArgs args = new ServiceAddedArgs();
          args.read(input);
          // The message is closed before the handler runs, so the handler never sees the input.
          input.p();
          handler.onServiceAdded(args.service, args.domain, args.type);
          return true;
        }
        if (msg.a.equals("serviceRemoved")) {
          final ServiceRemovedArgs removedArgs = new ServiceRemovedArgs();
          removedArgs.read(input);
          input.p();
          handler.onServiceRemoved(removedArgs.service, removedArgs.domain, removedArgs.type);
          return true;
        }
        if (msg.a.equals("searchComplete")) {
          // Stays null when field 1 is missing or has the wrong type.
          String name = null;
          final be.h_2 inbuf = input;
          inbuf.t();
          for (; ; ) {
            final be.c_2 schemefld = inbuf.f();
            if (schemefld.a == 0) {
              break;
            }
            switch (schemefld.b) {
              case 1:
                if (schemefld.a == 11) {
                  name = inbuf.s();
                } else {
                  be.k_2.a(inbuf, schemefld.a);
                }
                break;
              default:
                be.k_2.a(inbuf, schemefld.a);
                break;
            }
            inbuf.g();
          }
          inbuf.u();
          input.p();
          handler.onSearchComplete(name);
          return true;
        }
        if (msg.a.equals("discoveryComplete")) {
          String name = null;
          final be.h_2 inbuf = input;
          inbuf.t();
          for (; ; ) {
            final be.c_2 schemefld = inbuf.f();
            if (schemefld.a == 0) {
              break;
            }
            switch (schemefld.b) {
              case 1:
                if (schemefld.a == 11) {
                  name = inbuf.s();
                } else {
                  be.k_2.a(inbuf, schemefld.a);
                }
                break;
              default:
                be.k_2.a(inbuf, schemefld.a);
                break;
            }
            inbuf.g();
          }
          inbuf.u();
          input.p();
          // The reply goes out only after the handler returns. An exception from the handler other
          // than be.i_2 skips the reply.
          handler.onDiscoveryComplete(name);
          // Empty reply (message type 2)
          output.G(
              new be.g_2("discoveryComplete", (byte) 2, seqid));
          final be.h_2 outbuf = output;
          outbuf.J();
          outbuf.y();
          outbuf.K();
          output.H();
          output.a.c();
          return true;
        }
        // An unknown method's body is skipped as one struct so that the input stays aligned.
        be.k_2.a(input, (byte) 12);
        input.p();
        // Error code 1 goes back for an unknown method name, and the result is still true.
        final ae.c_2 error =
            new ae.c_2(
                1,
                "Invalid method name: '" + msg.a + "'");
        output.G(new be.g_2(msg.a, (byte) 3, msg.c));
        error.b(output);
        output.H();
        output.a.c();
      } catch (be.i_2 ex) {
        input.p();
        final ae.c_2 error =
            new ae.c_2(7, ex.getMessage());
        output.G(new be.g_2(msg.a, (byte) 3, seqid));
        error.b(output);
        output.H();
        output.a.c();
        return false;
      }
      return true;
    }
  }
}
