/*
 * Checks MemoryTransportFactory's named in-process transports: a server transport listens under a
 * name, a client transport created with that name connects when opened, and accept returns the
 * server end. One test runs a Thrift call and its reply over such a pair. The others cover refusal
 * of unregistered or closed names, the closed state after a failed open, and a timed-out read that
 * loses no data written afterwards. Each test uses its own name, so no test depends on another's
 * listener.
 */
package valdalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.concurrent.ThreadPoolExecutor;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Test;

public class MemoryTransportTest {
   /**
    * JUnit makes a new test instance for each method, so each test gets its own factory.
    */
   private final MemoryTransportFactory factory = new MemoryTransportFactory();

   @Test
   public void carriesACallAndItsReplyBetweenClientAndAcceptedServer() throws Exception {
      TServerTransport server = factory.createServerTransport(0, "test.echo");
      server.listen();
      TTransport client = factory.createTransport(2000, "test.echo");
      client.open();
      // open comes before accept here, so accept hands back the server end of a connection that
      // already exists.
      TTransport accepted = server.accept();

      TProtocol out = new TBinaryProtocol(client);
      out.writeMessageBegin(new TMessage("echo", TMessageType.CALL, 7));
      out.writeString("hello");
      out.writeMessageEnd();
      // The accepted side reads only after this flush, so the whole call has been sent before it
      // is read.
      out.getTransport().flush();

      TProtocol in = new TBinaryProtocol(accepted);
      TMessage call = in.readMessageBegin();
      assertEquals("echo", call.name);
      assertEquals(7, call.seqid);
      String arg = in.readString();
      in.readMessageEnd();
      // The reply goes back over the accepted transport and reuses seqid 7 from the call; the
      // client then reads it on its own protocol.
      in.writeMessageBegin(new TMessage("echo", TMessageType.REPLY, call.seqid));
      in.writeString(arg + " back");
      in.writeMessageEnd();
      in.getTransport().flush();

      TMessage reply = out.readMessageBegin();
      assertEquals(TMessageType.REPLY, reply.type);
      assertEquals("hello back", out.readString());
      client.close();
      accepted.close();
      server.close();
   }

   @Test
   public void refusesUnregisteredOrClosedServers() throws Exception {
      try {
         factory.createTransport(500, "test.nobody").open();
         fail("connected to an unregistered name");
      } catch (TTransportException e) {
         assertEquals(TTransportException.NOT_OPEN, e.getType());
      }
      TServerTransport server = factory.createServerTransport(0, "test.closed");
      server.listen();
      // Closing the server must make its name unreachable: the next open fails with NOT_OPEN, as
      // it does for a name that was never registered.
      server.close();
      try {
         factory.createTransport(500, "test.closed").open();
         fail("connected to a closed server");
      } catch (TTransportException e) {
         assertEquals(TTransportException.NOT_OPEN, e.getType());
      }
      try {
         server.accept();
         fail("accepted on a closed server");
      } catch (TTransportException expected) {
      }
   }

   @Test
   public void aFailedOpenLeavesTheTransportClosed() throws Exception {
      TTransport client = factory.createTransport(500, "test.absent");
      try {
         client.open();
         fail("connected to an unregistered name");
      } catch (TTransportException expected) {
      }
      // A failed open must not leave the transport marked open.
      assertFalse(client.isOpen());
   }

   @Test
   public void bytesWrittenAfterAReadTimedOutReachTheNextRead() throws Exception {
      TServerTransport server = factory.createServerTransport(0, "test.late");
      server.listen();
      MemoryTransport client = (MemoryTransport) factory.createTransport(200, "test.late");
      client.open();
      TTransport accepted = server.accept();
      try {
         // The accepted side has written nothing, so this read runs out its wait and fails with
         // TIMED_OUT.
         client.read(new byte[3], 0, 3);
         fail("read before the peer wrote");
      } catch (TTransportException e) {
         assertEquals(TTransportException.TIMED_OUT, e.getType());
      }
      // The timed-out read ends rather than staying blocked on a pool thread.
      ThreadPoolExecutor pool = (ThreadPoolExecutor) client.executor;
      long end = System.currentTimeMillis() + 5000;
      while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
         Thread.sleep(10);
      }
      assertEquals("reads still running", 0, pool.getActiveCount());

      // Written after the timeout, these three bytes must all reach the next readAll rather than
      // being consumed by the abandoned read.
      accepted.write("abc".getBytes(), 0, 3);
      accepted.flush();
      byte[] got = new byte[3];
      client.readAll(got, 0, 3);
      assertEquals("abc", new String(got));
      client.close();
      accepted.close();
      server.close();
   }
}
