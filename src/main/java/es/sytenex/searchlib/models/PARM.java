package es.sytenex.searchlib.models;

/**
 * Dynamic navigation block of RES. Nothing in it is read, so Gson only skips its keys.
 */
public class PARM {
}
