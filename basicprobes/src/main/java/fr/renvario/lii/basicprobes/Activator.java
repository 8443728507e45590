/*
 * Starts a system probe with a delay of 1000 on its own thread and registers a ProbeSet watching
 * it as a framework service; stop ends that probe.
 */
package fr.renvario.lii.basicprobes;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private SystemProbe probe;

	public void start(BundleContext context) throws Exception {
		probe = new SystemProbe(1000);
		ProbeSet ps = new ProbeSet(probe);
		new Thread(probe).start();
		context.registerService(ProbeSet.class.getName(), ps, null);
	}

	public void stop(BundleContext context) throws Exception {
		probe.stop();
	}
}
