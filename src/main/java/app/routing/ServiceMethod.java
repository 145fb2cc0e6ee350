/*
 * Reads and discards one Thrift struct, skipping every field until the stop marker. The kind set
 * at construction selects a switch branch, but the 1, 0 and default branches run the same loop, so
 * the kind never changes what is read. Any failure is rethrown unchanged through sneakyThrow, so a
 * checked TException can leave read without being declared.
 */
package app.routing;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;

import java.io.Serializable;

public final class ServiceMethod implements Serializable {

  /**
   * Fixed at construction and consulted only by the switch in read.
   */
  public final int _kind;

  public ServiceMethod(final int kind) {
    _kind = kind;
  }

  // Every kind reads a struct without known fields: all fields are skipped.
  public final void read(TProtocol reader) {
    switch (_kind) {
      case 1:
        try {
          // Each branch either returns at the stop marker or throws, so control never falls
          // through into the next case.
          reader.readStructBegin();
          for (; ; ) {
            final byte type = reader.readFieldBegin().type;
            if (type == 0) {
              reader.readStructEnd();
              return;
            }
            TProtocolUtil.skip(reader, type);
            reader.readFieldEnd();
          }
        } catch (Throwable thrown) {
          // sneakyThrow never returns normally; the throw keyword is there only because Java
          // requires the branch to end in a return or throw.
          throw sneakyThrow(thrown);
        }
      case 0:
        try {
          reader.readStructBegin();
          for (; ; ) {
            final byte type = reader.readFieldBegin().type;
            if (type == 0) {
              reader.readStructEnd();
              return;
            }
            TProtocolUtil.skip(reader, type);
            reader.readFieldEnd();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      default:;
        try {
          reader.readStructBegin();
          for (; ; ) {
            final byte type = reader.readFieldBegin().type;
            if (type == 0) {
              reader.readStructEnd();
              return;
            }
            TProtocolUtil.skip(reader, type);
            reader.readFieldEnd();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
    }
  }

  /**
   * The cast to T is unchecked and erased at runtime, so the original throwable, checked or not,
   * propagates as-is without wrapping.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
