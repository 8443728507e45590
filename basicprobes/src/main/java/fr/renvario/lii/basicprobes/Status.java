package fr.renvario.lii.basicprobes;

import com.google.gson.Gson;

import fr.rendatro.devext.probesframework.ActivityEvent;
import fr.rendatro.devext.probesframework.ExistenceEvent;
import fr.rendatro.devext.probesframework.InformationEvent;
import fr.rendatro.devext.probesframework.ProbeListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The last known existence, activity and information values of each probe, as its own events told them.
 */
public class Status {

	private final Map<String, ProbeStatus> probes = new LinkedHashMap<String, ProbeStatus>();

	ProbeListener listen(String name) {
		ProbeStatus probe = new ProbeStatus();
		probes.put(name, probe);
		return probe;
	}

	public synchronized String toJson() {
		return new Gson().toJson(probes);
	}

	// Events come from the probes' polling threads: they update under the same lock as toJson.
	private class ProbeStatus implements ProbeListener {
		private boolean exists;
		private boolean active;
		private final Map<String, Object> informations = new TreeMap<String, Object>();

		public void informationChanged(InformationEvent event) {
			synchronized (Status.this) { informations.put(event.getName(), event.getNewValue()); }
		}

		public void existenceChanged(ExistenceEvent event) {
			synchronized (Status.this) { exists = event.getValue(); }
		}

		public void activityChanged(ActivityEvent event) {
			synchronized (Status.this) { active = event.getValue(); }
		}
	}
}
