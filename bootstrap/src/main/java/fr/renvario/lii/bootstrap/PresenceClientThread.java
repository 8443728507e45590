package fr.renvario.lii.bootstrap;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.io.IOException;
import java.util.UUID;

/**
 * Announces the node to the master: its uuid on the queue MASTER_Presence every 5 seconds.
 */
public class PresenceClientThread implements Runnable {

	private static final String QUEUE_NAME 	= "MASTER_Presence";
	private final Thread thread = new Thread(this);
	private Connection connection;
	private boolean stopped = false;
	private UUID uuid;

	public PresenceClientThread(UUID uuid) {
		this.uuid = uuid;
		thread.start();
	}

	public void run() {
		try {
			Connection c = DMSShell.connect();
			Channel channel;
			synchronized (this) {
				// Stopped while this connected: close the new connection here
				if (stopped) { c.close(); return; }
				connection = c;
				channel = connection.createChannel();
				channel.queueDeclare(QUEUE_NAME, false, false, false, null);
			}
			while (!thread.isInterrupted()) {
				channel.basicPublish("", QUEUE_NAME, null, uuid.toString().getBytes());
				Thread.sleep(5000);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// stop() ends the wait
		}
	}

	public synchronized void stop() {
		stopped = true;
		thread.interrupt();
		try {
			if (connection != null) connection.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
