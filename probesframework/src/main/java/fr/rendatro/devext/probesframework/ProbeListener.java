package fr.rendatro.devext.probesframework;

/**
 * Listener for {@link Probe} events
 */
public interface ProbeListener
{
	/**
	 * Is called if probe information changes
	 * 
	 * @param event
	 */
	public void informationChanged(InformationEvent event);

	/**
	 * Is called if probe existence changes
	 * 
	 * @param event
	 */
	public void existenceChanged(ExistenceEvent event);

	/**
	 * Is called if probe activity changes
	 * 
	 * @param event
	 */
	public void activityChanged(ActivityEvent event);
}
