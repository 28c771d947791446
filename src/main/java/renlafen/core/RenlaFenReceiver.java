package renlafen.core;

import com.sun.xml.tree.XmlDocument;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;

import org.xml.sax.SAXException;

/** 
 * Receives AktMessages that are POSTed to a port, one connection a message.
 *
 */
public class RenlaFenReceiver implements Closeable {

  /**
   * a channel, so that interrupting the thread that waits in accept closes it and frees the port
   */
  private ServerSocket server;

  /**
   * Binds the port at once.
   */
  public RenlaFenReceiver(int port) throws IOException {
    server = ServerSocketChannel.open().bind(new InetSocketAddress(port)).socket();
  }

  /**
   * Frees the port.
   */
  public void close() throws IOException {
    server.close();
  }

  public AktMessageWithExtra receive() throws SAXException, IOException, Exception {
    return receive(0, null);
  }

  /**
   * Receives one message, answers and closes the connection. timeout in seconds, 0 for none;
   * message_class, if not null, is made through its String constructor.
   */
  public AktMessageWithExtra receive(int timeout, Class message_class) throws SAXException, IOException, Exception {
    AktMessageWithExtra mwe = accept_message(timeout, message_class);
    mwe.close_connection();
    return mwe;
  }

  /**
   * Receives one message and leaves the connection open for a reply on out_stream.
   */
  public AktMessageWithExtra receive_with_extra() throws SAXException, IOException, Exception {
    return accept_message(0, null);
  }

  public XmlDocument receive_message() throws SAXException, IOException, Exception {
    return receive_message(0, null);
  }

  public XmlDocument receive_message(int timeout, Class message_class) throws SAXException, IOException, Exception {
    return receive(timeout, message_class).message;
  }

  protected AktMessage message_creator(String sRDFStream) throws SAXException, Exception {
    return new AktMessage(sRDFStream);
  }

  /**
   * Reads the request line, the headers and Content-Length bytes of body, makes the message and
   * answers 200; a body that does not parse closes the connection and throws.
   */
  private AktMessageWithExtra accept_message(int timeout, Class message_class) throws SAXException, IOException, Exception {
    server.setSoTimeout(timeout * 1000);
    Socket connection = server.accept();
    try {
      DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
      int length = 0;
      for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
        if (line.toLowerCase().startsWith("content-length:")) {
          length = Integer.parseInt(line.substring(15).trim());
        }
      }
      byte[] body = new byte[length];
      in.readFully(body);
      String stream = new String(body, StandardCharsets.UTF_8);
      AktMessage message;
      if (message_class == null) {
        message = message_creator(stream);
      } else {
        try {
          message = (AktMessage) message_class.getConstructor(String.class).newInstance(stream);
        } catch (java.lang.reflect.InvocationTargetException e) {
          throw (Exception) e.getCause();
        }
      }
      connection.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
      return new AktMessageWithExtra(message, connection);
    } catch (Exception e) {
      connection.close();
      throw e;
    }
  }

}
