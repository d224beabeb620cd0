package es.sytenex.searchlib.models;

/**
 * Score bias block of an R entry. Nothing in it is read, so Gson only skips its keys.
 */
public class SCOREBIAS {
}
