package fr.renvario.lii.basicprobes;

import fr.rendatro.devext.probesframework.AbstractProbe;

/**
 * The service that the node looks up: its probes and their status.
 */
public class ProbeSet {

	private final Status status = new Status();

	public ProbeSet(AbstractProbe... probes) {
		for (AbstractProbe probe : probes) {
			probe.addProbeListener(status.listen(probe.getClass().getSimpleName()), null);
		}
	}

	public Status getStatus() {
		return status;
	}
}
