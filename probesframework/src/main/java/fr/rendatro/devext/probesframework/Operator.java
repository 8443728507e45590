package fr.rendatro.devext.probesframework;

/**
 * Operator that can be used for constraints
 */
public enum Operator
{
	/**
	 * Only EQUALS and NOT_EQUALS are evaluated; Filter refuses the rest and constraint checks
	 * throw on them.
	 */
	EQUALS, NOT_EQUALS, CONTAINS, SUPERIOR, INFERIOR, SUP_EQUAL, INF_EQUAL
}
