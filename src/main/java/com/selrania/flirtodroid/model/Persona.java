package com.selrania.flirtodroid.model;

/**
 * Saint, sinner or either.
 */
public enum Persona {
	/**
	 * none marks an unset persona.
	 */
	none, SAINT, SINNER, EITHER
}
