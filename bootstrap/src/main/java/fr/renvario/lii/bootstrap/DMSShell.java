/*
 * Answers commands by publishing replies to the MASTER_Reply broker queue. The constructor
 * connects on a background thread, so until that finishes the channel is null and replies are only
 * printed. Stop and the connecting thread lock the instance, so a stop during connect closes the
 * late connection.
 */
package fr.renvario.lii.bootstrap;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import fr.renvario.lii.basicprobes.ProbeSet;

import java.io.IOException;
import java.util.UUID;

public class DMSShell {

	private static final String QUEUE_NAME 	= "MASTER_Reply"; 
	private Connection connection;
	/**
	 * Volatile because send reads it without the lock while the connect thread sets it.
	 */
	private volatile Channel channel = null;
	private boolean stopped = false;
	private UUID uuid;
	private ProbeSet ps;
	
	public DMSShell(UUID uuid, ProbeSet ps) {
		super();
		this.uuid = uuid;
		this.ps = ps;
		// Connect to the broker in the background
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Connection c = connect();
					synchronized (DMSShell.this) {
						// Stopped while this connected: close the new connection here
						if (stopped) { c.close(); return; }
						connection = c;
						channel = connection.createChannel();
						// Declares a non-durable, non-exclusive, non-auto-delete queue.
						channel.queueDeclare(QUEUE_NAME, false, false, false, null);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}).start();

	}
	
	/**
	 * Connects to the broker named by the system property dms.broker, "broker.example" when unset.
	 */
	static Connection connect() throws IOException {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost(System.getProperty("dms.broker", "broker.example"));
		return factory.newConnection();
	}

	public void exec(String cmd) {
		String reply = null;
		if ("STATUS".equals(cmd)) reply = ps.getStatus().toJson();
		if (reply==null) reply="NOT IMPLEMENTED";
		// STATUS gives "<uuid>#<status json>" and any other command gives "<uuid>#NOT
		// IMPLEMENTED".
		send(uuid.toString() + "#" + reply);	
	}

	private void send(String message) {
		try {
			if (channel==null) {
				System.out.println("Unable to send [" + message + "] - channel is null (not yet initialized?");
			} else {
				// The default exchange "" routes by queue name, so the message goes straight to
				// MASTER_Reply.
				channel.basicPublish("", QUEUE_NAME, null, message.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void stop() {
		// Set first so a connect thread still running sees it and closes its own connection.
		stopped = true;
		try {
			if (channel != null) channel.close();
			if (connection != null) connection.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	
}
