/*
 * On bundle start, creates a random identity, publishes it JVM-wide as the dms.uuid system
 * property, fetches the ProbeSet service and builds the presence client, shell and order consumer
 * around that identity. Stop asks each of them to stop and clears the references.
 */
package fr.renvario.lii.bootstrap;

import fr.renvario.lii.basicprobes.ProbeSet;

import java.util.UUID;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class Activator implements BundleActivator {

	private OrderConsumerThread ct;
	private PresenceClientThread pct;
	private ProbeSet ps;
	private DMSShell shell;
	private UUID uuid;
	
	public void start(BundleContext context) throws Exception {
		// ----- Identification ----- //
		uuid = UUID.randomUUID();		
		System.setProperty("dms.uuid", uuid.toString());
		// ----- Modules initialization ----- //
		ServiceReference sr = context.getServiceReference(ProbeSet.class.getName());
		// The reference is null when no ProbeSet service is registered; throwing aborts start
		// before anything is built.
		if (sr == null) {
			throw new RuntimeException("BasicProbes service not found!");
		}
		ps = (ProbeSet) context.getService(sr);
		pct = new PresenceClientThread(uuid);
		shell = new DMSShell(uuid, ps);
		// Built after the shell because the consumer is handed it.
		ct = new OrderConsumerThread(uuid, shell);
	}
	
	public void stop(BundleContext context) throws Exception {
		// The null checks let stop run even when start failed partway, for example with every
		// module still null.
		if (pct != null) { pct.stop(); pct = null; }
		if (ct != null) { ct.stop(); ct = null; }
		if (shell != null) { shell.stop(); shell = null; }
		uuid = null;
	}

}
