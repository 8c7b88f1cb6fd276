/*
 * Declares no members, so it adds nothing to CaracteristicasP except a distinct type.
 */
package br.com.fennelor.classes.beans;

public class COFINS extends CaracteristicasP{
}
