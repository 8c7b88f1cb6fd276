/*
 * Three constants with no fields: print, print to PDF, or view.
 */
package br.com.fennelor.classes.beans.enums;

public enum BibliotecaImpressaoType {
    IMPRIMIR,
    IMPRIMIR_PDF,
    VISUALIZAR
}
