/*
 * Checked exception with no message or cause, caught by type.
 */
package com.pritevo.pokeevolutioncalc.exceptions;

public class InvalidLevelException extends Exception {

    public InvalidLevelException() {

    }


}
