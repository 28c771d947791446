package renlafen.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/** 
 * A received message with the connection it came on: what is written to out_stream goes back to
 * the sender as the reply, until close_connection.
 *
 */
public class AktMessageWithExtra {

  public AktMessage message;
  public OutputStream out_stream;
  Socket connection;

  AktMessageWithExtra(AktMessage message, Socket connection) throws IOException {
    this.message = message;
    this.connection = connection;
    this.out_stream = connection.getOutputStream();
  }

  public void close_connection() throws IOException {
    out_stream.flush();
    connection.close();
  }

}
