package renlafen.demo.applet;

import renlafen.core.AktMessage;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringWriter;
import java.net.URL;

import org.xml.sax.SAXException;

/**
 * The send test Applet. This applet takes four parameters, the sender and
 * receiver and the message text and a timeout value.
 */
public class TestSendApplet extends Applet implements ActionListener {

   TextField  sender_field;
   TextField  receiver_field;
   TextField  message_field;
   Label      sender_label;
   Label      receiver_label;
   Label      message_label;
   Label      rdf_label;
   Button     send_button;
   Button     clear_button;
   TextArea   akt_message;
   String     sender    = "";
   String     receiver  = "";
   String     message   = "";
   int        timeout   = 0;

   /**
    * read the parameters and build the user interface.
    */
   public void init() {
      /**
       * create a gridbag layout
       */
      GridBagLayout            layout = new GridBagLayout();
      setLayout(layout);
      GridBagConstraints  constraints = new GridBagConstraints();
      /**
       * read the parameters and create text boxes with the right size
       */
      sender         = getParameter("default_sender");
      receiver       = getParameter("default_receiver");
      message        = getParameter("default_message");
      // A missing or non-numeric network_timeout parameter makes parseInt throw
      // NumberFormatException, so init stops and no interface is built.
      timeout        = Integer.parseInt(getParameter("network_timeout"));
      sender_field   =  new TextField(40);
      receiver_field =  new TextField(40);
      message_field  =  new TextField(40);
      akt_message     =  new TextArea();
      /**
       * make the boxes editable
       */
      sender_field.setEditable(true);
      receiver_field.setEditable(true);
      message_field.setEditable(true);
      System.out.println(receiver);
      /**
       * create the labels
       */
      sender_label = new Label("Sender URI:");
      receiver_label = new Label("Receiver URI:");
      message_label = new Label("Message Content:");
      rdf_label = new Label("AKT Message:");
      /**
       * create the buttons
       */
      send_button = new Button("Send");
      send_button.addActionListener(this);
      send_button.setActionCommand("send");
      clear_button = new Button("Clear");
      clear_button.addActionListener(this);
      clear_button.setActionCommand("clear");
      /**
       * add the labels, textfields and buttons
       */
      put_component(layout,constraints,sender_label,0,0);
      put_component(layout,constraints,sender_field,1,0);
      put_component(layout,constraints,receiver_label,0,1);
      put_component(layout,constraints,receiver_field,1,1);
      put_component(layout,constraints,message_label,0,2);
      put_component(layout,constraints,message_field,1,2);
      put_component(layout,constraints,send_button,0,3);
      put_component(layout,constraints,clear_button,1,3);
      put_component(layout,constraints,rdf_label,0,4);
      put_component(layout,constraints,akt_message,1,4);
   }
   /**
    * add a component to the applet
    */
   private void put_component(GridBagLayout layout,
         GridBagConstraints constraints, Component what, int x, int y) {
      // GridBagLayout.setConstraints keeps its own copy, so one constraints object can be changed
      // for each component without moving earlier ones.
      constraints.gridx = x;
      constraints.gridy = y;
      layout.setConstraints(what,constraints);
      add(what);
   }
   /**
    * fill in the boxes with the default values
    */
   public void start() {
      // This runs on every start, so edits are reset to the parameter defaults and earlier output
      // is cleared.
      sender_field.setText(sender);
      receiver_field.setText(receiver);
      message_field.setText(message);
      akt_message.setText("");
   }
   /**
    * do something with the buttons
    */
   public void actionPerformed(ActionEvent e) {
      // Only clear and send do anything. Clear leaves the output area as it is, and a send with
      // emptied fields fails when the URLs are parsed.
      String cmd = e.getActionCommand();
      /**
       * do clear
       */
      if (cmd.equals("clear")) {
         /**
          * empty the text fields
          */
         sender_field.setText("");
         receiver_field.setText("");
         message_field.setText("");
      /**
       * do send
       */
      } else if (cmd.equals("send")) {
         send();
      }
   }
   /**
    * Send the message.
    */
   public void send() {
      // Every failure, including bad URL text and a second rejected construction, is caught below
      // and appended to the output area.
      try {
         /**
          * create the AKT message
          */
         URL sender = new URL(sender_field.getText());
         URL receiver = new URL(receiver_field.getText());
         String message = message_field.getText();
         AktMessage msg;
         // A SAXException from the first attempt leads to exactly one retry with the flag false;
         // if that also throws, the outer catch reports it.
         try {
            /**
             * first try with the flag set
             */
            msg = new AktMessage(sender,receiver,true,message);
         } catch (SAXException e) {
            /**
             * on a parse error retry without it
             */
            msg = new AktMessage(sender,receiver,false,message);
         }
         /**
          * show it and send it
          */
         StringWriter source_writer = new StringWriter();
         msg.write(source_writer);
         // setText replaces earlier output; the success line or error text is appended straight
         // after the XML, with no newline between them.
         akt_message.setText(source_writer.toString());
         msg.send(timeout);
         akt_message.append("*** message sent OK");
      } catch (Exception e) {
         akt_message.append(e.toString());
      }
   }
}

/* end TestSendApplet.java */
