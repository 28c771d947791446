/*
 * Checks three failure paths of the messaging core: a receive with no client times out, a body
 * that is not XML makes receive throw and close the socket, and a receiver that answers other than
 * 200 makes send throw an IOException naming the code. Each test takes its own free port.
 */
package renlafen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import renlafen.Console;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.xml.sax.SAXException;

public class RenlaFenReceiverTest {

  @Test(expected = SocketTimeoutException.class)
  public void receive_without_connection_times_out() throws Exception {
    // The timeout of 1 becomes 1000 ms on the server socket, so accept throws after about a
    // second.
    new RenlaFenReceiver(Console.free_port()).receive(1, null);
  }

  @Test
  public void body_that_does_not_parse_throws_and_closes_the_connection() throws Exception {
    int port = Console.free_port();
    RenlaFenReceiver receiver = new RenlaFenReceiver(port);
    try (Socket client = new Socket("localhost", port)) {
      OutputStream out = client.getOutputStream();
      // Content-Length 7 matches the seven bytes of "not xml", so readFully completes and the
      // parse is what fails.
      out.write("POST /akt HTTP/1.1\r\nContent-Length: 7\r\n\r\nnot xml".getBytes(StandardCharsets.US_ASCII));
      try {
        receiver.receive(5, null);
        fail("no SAXException");
      } catch (SAXException e) {
        // A read of -1 means end of stream: the receiver has closed its side.
        assertEquals(-1, client.getInputStream().read());
      }
    }
  }

  @Test
  public void answer_other_than_200_throws() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    server.start();
    try {
      new AktMessage(new URL("http://localhost/me"), new URL("http://localhost:" + server.getAddress().getPort() + "/akt"), "hello").send(5);
      fail("no IOException");
    } catch (IOException e) {
      assertTrue(e.getMessage().contains("404"));
    } finally {
      server.stop(0);
    }
  }

}
