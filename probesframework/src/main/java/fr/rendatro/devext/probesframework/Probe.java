package fr.rendatro.devext.probesframework;

/**
 * A {@link Probe} is an abstraction of services, components, or hardware 
 */
public interface Probe
{
	/**
	 * Gets state existence
	 * 
	 * @return Existence
	 */
	public abstract boolean exists();

	/**
	 * Gets activity state
	 * 
	 * @return Activity State
	 */
	public abstract boolean isActive();
	
	/**
	 * Checks if a constraint is valid for this probe
	 * @param informationCode Id of information
	 * @param operator Operator
	 * @param value Object to compare to value
	 * @return True if constraint is valid
	 * @throws IncorrectTypeException If value is not one of the supported types
	 */
	public boolean isValidConstraint(int informationCode, Operator operator, Object value) throws IncorrectTypeException;
	
	/**
	 * Gets Information
	 * @param informationCode ID of Information
	 * @return Information
	 */
	public Object getInformation(int informationCode);
	
	
	/**
	 * Stop task
	 */
	public void stop();
}
