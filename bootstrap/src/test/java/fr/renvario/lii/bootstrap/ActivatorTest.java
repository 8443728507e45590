/*
 * Plays master and OSGi framework around a bootstrap node on the local broker: each test starts
 * the node with a proxy context, reads its uuid, watches MASTER_Presence for it, sends orders on
 * the queue named by the uuid and reads replies prefixed by the uuid from MASTER_Reply.
 */
package fr.renvario.lii.bootstrap;

import static org.junit.Assert.*;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.GetResponse;

import fr.renvario.lii.basicprobes.ProbeSet;
import fr.renvario.lii.basicprobes.SystemProbe;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Runs the node against the broker on this machine; the test plays the master and the framework.
 */
public class ActivatorTest {

	private Activator activator = new Activator();
	private Connection connection;
	private Channel master;
	private String uuid;

	@Before
	public void connect() throws Exception {
		System.setProperty("dms.broker", "localhost");
		connection = DMSShell.connect();
		master = connection.createChannel();
		// Declared here so basicGet polls an existing queue before the node declares it, since
		// AMQP closes the channel on a get from an absent queue.
		master.queueDeclare("MASTER_Presence", false, false, false, null);
		master.queueDeclare("MASTER_Reply", false, false, false, null);
	}

	@After
	public void disconnect() throws Exception {
		activator.stop(null);
		// Orders left unconsumed do not stay on the broker after the test.
		if (uuid != null) master.queueDelete(uuid);
		connection.close();
	}

	/**
	 * Starts the node in a context that serves ps under ProbeSet's name, or nothing when ps is null.
	 */
	private void start(final ProbeSet ps) throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		// Every call on this reference proxy returns null.
		final Object reference = Proxy.newProxyInstance(loader, new Class[] { ServiceReference.class }, (p, m, a) -> null);
		// With ps null, every context call returns null; otherwise getService returns ps and every
		// other call, such as a service lookup, returns the reference.
		activator.start((BundleContext) Proxy.newProxyInstance(loader, new Class[] { BundleContext.class },
				(p, m, a) -> ps == null ? null : m.getName().equals("getService") ? ps : reference));
		// The node's uuid is read from dms.uuid only once start has returned.
		uuid = System.getProperty("dms.uuid");
	}

	/**
	 * The first message on queue that starts with prefix, or null after 10 seconds.
	 */
	private String receive(String queue, String prefix) throws Exception {
		// 200 empty polls with a 50 ms sleep each make the 10 seconds; a message not starting with
		// prefix is taken off the queue and dropped without sleeping.
		for (int i = 0; i < 200; i++) {
			GetResponse response = master.basicGet(queue, true);
			if (response == null) Thread.sleep(50);
			else if (new String(response.getBody()).startsWith(prefix)) return new String(response.getBody());
		}
		return null;
	}

	/**
	 * Waits for the node's presence, then for it to consume the queue of its orders.
	 */
	private void awaitNode() throws Exception {
		assertEquals(uuid, receive("MASTER_Presence", uuid));
		// Declaring the queue here lets the passive check succeed before the node has declared it;
		// the loop then waits until the node's consumer is attached.
		master.queueDeclare(uuid, false, false, false, null);
		while (master.queueDeclarePassive(uuid).getConsumerCount() == 0) Thread.sleep(50);
	}

	private void order(String command) throws Exception {
		master.basicPublish("", uuid, null, command.getBytes());
	}

	@Test
	public void announcesItself() throws Exception {
		start(new ProbeSet(new SystemProbe(1000)));
		assertEquals(uuid, receive("MASTER_Presence", uuid));
	}

	@Test
	public void answersOrders() throws Exception {
		SystemProbe probe = new SystemProbe(1000);
		start(new ProbeSet(probe));
		new Thread(probe).start();
		awaitNode();
		order("STATUS");
		String reply = receive("MASTER_Reply", uuid);
		probe.stop();
		// A reply is the uuid, then '#', then the status JSON.
		assertTrue(reply, reply.startsWith(uuid + "#{\"SystemProbe\":{\"exists\":true,"));
		order("REBOOT");
		assertEquals(uuid + "#NOT IMPLEMENTED", receive("MASTER_Reply", uuid));
	}

	@Test
	public void stopsTakingOrders() throws Exception {
		start(new ProbeSet(new SystemProbe(1000)));
		awaitNode();
		order("STATUS");
		assertNotNull(receive("MASTER_Reply", uuid));
		activator.stop(null);
		order("STATUS");
		Thread.sleep(500);
		// With the node stopped, nothing consumes the order, so it is still on the queue half a
		// second later.
		assertNotNull(master.basicGet(uuid, true));
	}

	@Test
	public void refusesToStartWithoutTheProbeSet() throws Exception {
		try {
			start(null);
			fail();
		} catch (RuntimeException e) {
			assertEquals("BasicProbes service not found!", e.getMessage());
		}
	}
}
