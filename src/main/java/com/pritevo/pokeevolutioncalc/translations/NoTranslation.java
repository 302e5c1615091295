/*
 * Identity Language: put discards every pair and get returns its argument unchanged.
 */
package com.pritevo.pokeevolutioncalc.translations;

public class NoTranslation extends Language {


     @Override
     public void put(String s, String s2) {

     }

     @Override
     public String get(String s) {
          return s;
     }
}
