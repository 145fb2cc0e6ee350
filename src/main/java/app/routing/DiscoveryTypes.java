/*
 * Carries the Thrift wire handling for a four-method discovery callback service, both sending and
 * receiving. ServiceDiscoveryCallback sends: each Listener method writes a call message numbered
 * from one shared counter. Only onDiscoveryComplete then blocks to read and check a reply.
 * ServiceListener receives: process reads one message, decodes its arguments (through
 * ServiceAddedArgs and ServiceRemovedArgs, or inline for the single-string methods) and calls its
 * Listener handler. It writes an empty reply only for discoveryComplete, and exception messages
 * for unknown names and protocol errors. Both sides match fields by id: 1 for a lone string
 * argument, and 1, 2, 3 for device, service info and type.
 */
package app.routing;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

public final class DiscoveryTypes {
  /**
   * Struct header shared by every argument struct and reply struct this file writes, on both the
   * sending and the receiving side.
   */
  private static final TStruct STRUCT_DESC = new TStruct("DiscoveryTypes");

  /**
   * The four callbacks. ServiceDiscoveryCallback implements them by sending messages, and
   * ServiceListener calls an implementation of them for each message it receives.
   */
  public interface Listener {
    void onDiscoveryComplete(String errorString) throws TException;

    void onSearchComplete(String deviceName) throws TException;

    void onServiceRemoved(
            Device domainInfo, ServiceInfo serviceInfo, String serviceType)
        throws TException;

    void onServiceAdded(
            Device domainInfo, ServiceInfo serviceInfo, String serviceType)
        throws TException;
  }

  /**
   * Header for discoveryComplete's lone argument: Thrift type 11 (string) with field id 1.
   * ServiceListener decodes it by matching id 1 and type 11.
   */
  public static final class DomainDesc implements Serializable {

    // Fields
    public static final TField STRING_1 = new TField("", (byte) 11, (short) 1);
  }

  /**
   * Decoded arguments of a serviceAdded message, laid out as onServiceAdded writes them: device
   * struct at id 1, service info struct at id 2, type string at id 3. Members stay null when the
   * sender left a null argument out.
   */
  public static final class ServiceAddedArgs implements Serializable {

    // Fields
    public Device service;
    public ServiceInfo domain;
    public String type;
    /**
     * Type 12 is a Thrift struct and 11 a string; read checks each incoming field against these
     * same pairs.
     */
    public static final TField STRUCT_1 = new TField("", (byte) 12, (short) 1);
    public static final TField STRUCT_2 = new TField("", (byte) 12, (short) 2);
    public static final TField STRING_3 = new TField("", (byte) 11, (short) 3);

    // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
    public final void read(TProtocol reader)
        throws TException {
      reader.readStructBegin();
      for (; ; ) {
        TField schemefld = reader.readFieldBegin();
        // Type 0 is the stop marker that writeFieldStop emits, so the struct ends here and read
        // returns.
        if (schemefld.type == 0) {
          reader.readStructEnd();
          return;
        }
        // A known id that arrives with the wrong type is skipped rather than rejected, so the
        // member keeps whatever it held before (null on a fresh object).
        switch (schemefld.id) {
          case 1: // SERVICE
            if (schemefld.type == 12) {
              // A new Device is made for each occurrence, so if id 1 appears twice the last one
              // wins; Device.read consumes the nested struct through its own stop marker.
              service = new Device();
              service.read(reader);
            } else {
              TProtocolUtil.skip(reader, schemefld.type);
            }
            break;
          case 2: // DOMAIN
            if (schemefld.type == 12) {
              domain = new ServiceInfo();
              domain.read(reader);
            } else {
              TProtocolUtil.skip(reader, schemefld.type);
            }
            break;
          case 3: // TYPE
            if (schemefld.type == 11) {
              type = reader.readString();
            } else {
              TProtocolUtil.skip(reader, schemefld.type);
            }
            break;
          default:
            TProtocolUtil.skip(reader, schemefld.type);
            break;
        }
        // Every field is closed here, whether it was read or skipped, keeping the reader aligned
        // for the next field header.
        reader.readFieldEnd();
      }
    }
  }

  /**
   * Client side of the callbacks, writing each one as a Thrift call on output. The counter and
   * both protocols are plain fields used without locking, so one instance needs one caller at a
   * time. input and output may be the same protocol object; see CallbackFactory.
   */
  public static final class ServiceDiscoveryCallback
      extends TServiceClient implements Listener {
    /**
     * Pre-incremented for every outgoing call, so the first message carries seqid 1; only
     * onDiscoveryComplete compares a reply against it.
     */
    public int sequence;
    public TProtocol input, output;

    public ServiceDiscoveryCallback(TProtocol input, TProtocol output) {
      super(input, output);
      this.input = input;
      this.output = output;
    }

    // Sends a call (message type 1) and waits for an empty reply.
    @Override
    public final void onDiscoveryComplete(String name) throws TException {
      final String methodName = "discoveryComplete";

      // Message type 1 is a call. Because of the pre-increment, sequence equals this message's
      // seqid, which the reply check below depends on.
      output.writeMessageBegin(new TMessage(methodName, (byte) 1, ++sequence));
      TProtocol outbuf = output;
      outbuf.writeStructBegin(STRUCT_DESC);
      // A null name leaves field 1 out, so the listener hands a null name to its handler.
      if (name != null) {
        outbuf.writeFieldBegin(DomainDesc.STRING_1);
        outbuf.writeString(name);
        outbuf.writeFieldEnd();
      }
      outbuf.writeFieldStop();
      outbuf.writeStructEnd();
      output.writeMessageEnd();
      // Flushing pushes the buffered call out before the blocking read of the reply; without it
      // the reply could never arrive.
      output.getTransport().flush();

      final TMessage reply = input.readMessageBegin();
      // Message type 3 carries an application exception
      if (reply.type == 3) {
        final TApplicationException error = TApplicationException.read(input);
        input.readMessageEnd();
        throw error;
      }
      // The listener echoes the call's seqid, so a mismatch means the reply belongs to some other
      // call. Code 4 is TApplicationException's bad-sequence-id code.
      if (reply.seqid != sequence) {
        throw new TApplicationException(
            4, methodName + " failed: out of sequence response");
      }
      final TProtocol inbuf = input;
      inbuf.readStructBegin();
      // The reply struct carries no fields this code knows; anything present is skipped up to the
      // stop marker.
      for (; ; ) {
        final TField schemefld = inbuf.readFieldBegin();
        if (schemefld.type == 0) {
          break;
        }
        TProtocolUtil.skip(inbuf, schemefld.type);
        inbuf.readFieldEnd();
      }
      inbuf.readStructEnd();
      input.readMessageEnd();
    }

    // Sends a call without waiting for a reply.
    @Override
    public final void onSearchComplete(String name) throws TException {
      final String methodName = "searchComplete";

      // Draws from the same seqid counter as the other calls, although no reply is read
      // afterwards.
      output.writeMessageBegin(new TMessage(methodName, (byte) 1, ++sequence));
      TProtocol outbuf = output;
      outbuf.writeStructBegin(STRUCT_DESC);
      if (name != null) {
        // TypeDesc's header is the same string type and id 1 as DomainDesc's; the listener decodes
        // both methods by id 1 alone.
        outbuf.writeFieldBegin(TypeDesc.STRING_1);
        outbuf.writeString(name);
        outbuf.writeFieldEnd();
      }
      outbuf.writeFieldStop();
      outbuf.writeStructEnd();
      output.writeMessageEnd();
      output.getTransport().flush();
    }

    // Sends a call without waiting for a reply; null arguments are left out.
    @Override
    public final void onServiceRemoved(Device service, ServiceInfo domain, String type)
        throws TException {
      final String methodName = "serviceRemoved";
      // Ids 1, 2 and 3 written below are the ones ServiceRemovedArgs.read dispatches on.
      output.writeMessageBegin(new TMessage(methodName, (byte) 1, ++sequence));
      output.writeStructBegin(STRUCT_DESC);
      if (service != null) {
        output.writeFieldBegin(ServiceRemovedArgs.STRUCT_1);
        // The nested struct writes its own fields and stop marker inside this field's begin and
        // end.
        service.write(output);
        output.writeFieldEnd();
      }
      if (domain != null) {
        output.writeFieldBegin(ServiceRemovedArgs.STRUCT_2);
        domain.write(output);
        output.writeFieldEnd();
      }
      if (type != null) {
        output.writeFieldBegin(ServiceRemovedArgs.STRING_3);
        output.writeString(type);
        output.writeFieldEnd();
      }
      output.writeFieldStop();
      output.writeStructEnd();
      output.writeMessageEnd();
      output.getTransport().flush();
    }

    // Sends a call without waiting for a reply; null arguments are left out.
    @Override
    public final void onServiceAdded(Device service, ServiceInfo domain, String type)
        throws TException {
      final String methodName = "serviceAdded";
      // Same layout as onServiceRemoved, with ServiceAddedArgs supplying the headers; each null
      // argument is omitted.
      output.writeMessageBegin(new TMessage(methodName, (byte) 1, ++sequence));
      output.writeStructBegin(STRUCT_DESC);
      if (service != null) {
        output.writeFieldBegin(ServiceAddedArgs.STRUCT_1);
        service.write(output);
        output.writeFieldEnd();
      }
      if (domain != null) {
        output.writeFieldBegin(ServiceAddedArgs.STRUCT_2);
        domain.write(output);
        output.writeFieldEnd();
      }
      if (type != null) {
        output.writeFieldBegin(ServiceAddedArgs.STRING_3);
        output.writeString(type);
        output.writeFieldEnd();
      }
      output.writeFieldStop();
      output.writeStructEnd();
      output.writeMessageEnd();
      output.getTransport().flush();
    }

    /**
     * Builds callback clients; the single-protocol forms use one protocol both to read replies and
     * to write calls.
     */
    public static final class CallbackFactory implements TServiceClientFactory<ServiceDiscoveryCallback>, rpc.ServiceClientFactory<ServiceDiscoveryCallback> {

      @Override
      public final ServiceDiscoveryCallback create(TProtocol protocol) {
        return getClient(protocol);
      }

      @Override
      public final ServiceDiscoveryCallback getClient(TProtocol buffer) {
        return new ServiceDiscoveryCallback(buffer, buffer);
      }

      @Override
      public final ServiceDiscoveryCallback getClient(TProtocol input, TProtocol output) {
        return new ServiceDiscoveryCallback(input, output);
      }
    }
  }

  /**
   * Header for searchComplete's lone string argument: string type, field id 1.
   */
  public static final class TypeDesc implements Serializable {

    // Fields
    public static final TField STRING_1 = new TField("", (byte) 11, (short) 1);
  }

  /**
   * Decoded arguments of serviceRemoved, with the same ids, types and skip rules as
   * ServiceAddedArgs.
   */
  public static final class ServiceRemovedArgs implements Serializable {

    // Fields
    public Device service;
    public ServiceInfo domain;
    public String type;
    public static final TField STRUCT_1 = new TField("", (byte) 12, (short) 1);
    public static final TField STRUCT_2 = new TField("", (byte) 12, (short) 2);
    public static final TField STRING_3 = new TField("", (byte) 11, (short) 3);

    // Reads the struct field by field until the stop marker; unknown or mistyped fields are skipped.
    public final void read(TProtocol reader)
        throws TException {
      reader.readStructBegin();
      for (; ; ) {
        TField schemefld = reader.readFieldBegin();
        if (schemefld.type == 0) {
          reader.readStructEnd();
          return;
        }
        switch (schemefld.id) {
          case 1: // SERVICE
            if (schemefld.type == 12) {
              service = new Device();
              service.read(reader);
            } else {
              TProtocolUtil.skip(reader, schemefld.type);
            }
            break;
          case 2: // DOMAIN
            if (schemefld.type == 12) {
              domain = new ServiceInfo();
              domain.read(reader);
            } else {
              TProtocolUtil.skip(reader, schemefld.type);
            }
            break;
          case 3: // TYPE
            if (schemefld.type == 11) {
              type = reader.readString();
            } else {
              TProtocolUtil.skip(reader, schemefld.type);
            }
            break;
          default:
            TProtocolUtil.skip(reader, schemefld.type);
            break;
        }
        reader.readFieldEnd();
      }
    }
  }

  /**
   * Receiving side: each process call consumes exactly one message from input and passes its
   * decoded arguments to handler.
   */
  public static final class ServiceListener<L extends Listener> implements TProcessor {

    /**
     * Read afresh on every process call, so reassigning it redirects later messages.
     */
    public Listener handler;

    public ServiceListener(Listener iface) {
      this.handler = iface;
    }

    // Dispatches one incoming message to the handler; only discoveryComplete gets a reply.
    @Override
    public final boolean process(TProtocol input, TProtocol output)
        throws TException {
      final TMessage msg = input.readMessageBegin();
      // Saved so the reply and any exception message echo the caller's seqid, which
      // ServiceDiscoveryCallback checks.
      final int seqid = msg.seqid;
      try {
        // Dispatch is by exact method name; a matching branch consumes the rest of the message and
        // returns true.
        if (msg.name.equals("serviceAdded")) {
          final ServiceAddedArgs args = new ServiceAddedArgs();
          args.read(input);
          // The message is read to its end before the handler runs, and no reply is written for
          // this method.
          input.readMessageEnd();
          handler.onServiceAdded(args.service, args.domain, args.type);
          return true;
        }
        if (msg.name.equals("serviceRemoved")) {
          final ServiceRemovedArgs removedArgs = new ServiceRemovedArgs();
          removedArgs.read(input);
          input.readMessageEnd();
          handler.onServiceRemoved(removedArgs.service, removedArgs.domain, removedArgs.type);
          return true;
        }
        if (msg.name.equals("searchComplete")) {
          // searchComplete's argument is decoded inline: field 1 as a string if it has string
          // type, otherwise skipped; if it is absent the handler gets null.
          String name = null;
          final TProtocol inbuf = input;
          inbuf.readStructBegin();
          for (; ; ) {
            final TField schemefld = inbuf.readFieldBegin();
            if (schemefld.type == 0) {
              break;
            }
            switch (schemefld.id) {
              case 1:
                if (schemefld.type == 11) {
                  name = inbuf.readString();
                } else {
                  TProtocolUtil.skip(inbuf, schemefld.type);
                }
                break;
              default:
                TProtocolUtil.skip(inbuf, schemefld.type);
                break;
            }
            inbuf.readFieldEnd();
          }
          inbuf.readStructEnd();
          input.readMessageEnd();
          handler.onSearchComplete(name);
          return true;
        }
        if (msg.name.equals("discoveryComplete")) {
          // Decoded the same way as searchComplete: a string at id 1, or null.
          String name = null;
          final TProtocol inbuf = input;
          inbuf.readStructBegin();
          for (; ; ) {
            final TField schemefld = inbuf.readFieldBegin();
            if (schemefld.type == 0) {
              break;
            }
            switch (schemefld.id) {
              case 1:
                if (schemefld.type == 11) {
                  name = inbuf.readString();
                } else {
                  TProtocolUtil.skip(inbuf, schemefld.type);
                }
                break;
              default:
                TProtocolUtil.skip(inbuf, schemefld.type);
                break;
            }
            inbuf.readFieldEnd();
          }
          inbuf.readStructEnd();
          input.readMessageEnd();
          // The reply goes out only after the handler returns. An exception from the handler other
          // than TProtocolException skips the reply.
          handler.onDiscoveryComplete(name);
          // Empty reply (message type 2)
          output.writeMessageBegin(
              new TMessage("discoveryComplete", (byte) 2, seqid));
          final TProtocol outbuf = output;
          outbuf.writeStructBegin(STRUCT_DESC);
          outbuf.writeFieldStop();
          outbuf.writeStructEnd();
          output.writeMessageEnd();
          output.getTransport().flush();
          return true;
        }
        // Unknown name: the whole argument struct is skipped as type 12 to keep the stream
        // aligned. Then an exception message (type 3) with code 1, the unknown-method code, is
        // sent under the caller's seqid, and process still returns true.
        TProtocolUtil.skip(input, (byte) 12);
        input.readMessageEnd();
        final TApplicationException error =
            new TApplicationException(
                1,
                "Invalid method name: '" + msg.name + "'");
        output.writeMessageBegin(new TMessage(msg.name, (byte) 3, msg.seqid));
        error.write(output);
        output.writeMessageEnd();
        output.getTransport().flush();
      } catch (TProtocolException ex) {
        input.readMessageEnd();
        final TApplicationException error =
            new TApplicationException(7, ex.getMessage());
        output.writeMessageBegin(new TMessage(msg.name, (byte) 3, seqid));
        error.write(output);
        output.writeMessageEnd();
        output.getTransport().flush();
        return false;
      }
      return true;
    }
  }
}
