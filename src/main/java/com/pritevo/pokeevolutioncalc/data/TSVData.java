/*
 * Mutable holder for an id and three base values (stamina, attack, defence), all set together by
 * the constructor and changed one at a time through the setters. No checking is done, so any int,
 * negatives included, is kept as given.
 */
package com.pritevo.pokeevolutioncalc.data;

public class TSVData {

    private int id;
    private int baseSta;
    private int baseAtk;
    private int baseDef;


    public TSVData(int id,int baseSta, int baseAtk, int baseDef) {
        this.id=id;
        this.baseSta = baseSta;
        this.baseAtk = baseAtk;
        this.baseDef = baseDef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBaseSta() {
        return baseSta;
    }

    public void setBaseSta(int baseSta) {
        this.baseSta = baseSta;
    }

    public int getBaseAtk() {
        return baseAtk;
    }

    public void setBaseAtk(int baseAtk) {
        this.baseAtk = baseAtk;
    }

    public int getBaseDef() {
        return baseDef;
    }

    public void setBaseDef(int baseDef) {
        this.baseDef = baseDef;
    }
}
