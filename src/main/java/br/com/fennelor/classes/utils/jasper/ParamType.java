/*
 * Eight type tags, from STRING to BIGDECIMAL, with no fields or behavior.
 */
package br.com.fennelor.classes.utils.jasper;

public enum ParamType {

    STRING,
    BOOLEAN,
    INTEGER,
    FLOAT,
    DOUBLE,
    DATE,
    LIST,
    BIGDECIMAL;
}
