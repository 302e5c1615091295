/*
 * Name lookup contract: put registers a pair of strings, and get maps one string to another.
 */
package com.pritevo.pokeevolutioncalc.translations;

public abstract class Language {

     public abstract String get(String s);
     public abstract void put(String s, String s2);


}
